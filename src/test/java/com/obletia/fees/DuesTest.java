/*
 * Tests the dues page, which sits at index 3 of the main pager. It has tabs for dues today,
 * upcoming dues and overdue dues, and it exports a report as PDF or Excel. owing enrols a student,
 * then stores a negative balance and a due date through DatabaseCRUDOperations, the way fee
 * generation leaves one. duesPage and tab find the attached child fragments once FeeScreens.settle
 * has run. The export test reads the written files back with iText and Apache POI and checks the
 * names, the amounts and the total.
 */
package com.obletia.fees;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Student;
import com.obletia.fragment.DuesFragment;
import com.obletia.fragment.MainFragment;
import com.obletia.fragment.ShowPendingDues;
import com.obletia.fragment.ShowTodayDueFragment;
import com.obletia.fragment.ShowUpcomingDuesFragment;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.ImportExportUtility;
import com.obletia.util.Utility;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuesTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    /** A student owing the amount since the given due date, as fee generation leaves one. */
    private static Student owing(String name, double amount, long dueDate) {
        Student student = FeeScreens.enrol(name, 1L, "+919811111111", "");
        // Money owed is stored as a negative balance, so owing 500 sets -500.
        student.setBalance(-amount);
        student.setDueDate(dueDate);
        new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(student, AppTestSupport.MOBILE);
        return student;
    }

    private static DuesFragment duesPage(MainActivity home) {
        MainFragment main = (MainFragment) AppTestSupport.shown(home);
        // Moves to the dues page and settles, so its fragment is attached before the search below.
        main.viewPager.setCurrentItem(3);
        FeeScreens.settle();
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof DuesFragment) {
                return (DuesFragment) child;
            }
        }
        throw new AssertionError("no dues page");
    }

    /**
     * Searches only the fragments already attached to the dues page. A tab the inner pager has not
     * created yet fails here, so the test moves that pager to index 2 first.
     */
    private static RecyclerView tab(DuesFragment dues, Class<? extends Fragment> type) {
        for (Fragment child : dues.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return child.getView().findViewById(R.id.recyclerDueView);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Measures and lays out the list at a fixed 1080×600, since nothing else does. It then scrolls
     * 300 px a hundred times, laying out after each, so later pages can load. It returns the
     * adapter count after all that.
     */
    private static int scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        for (int i = 0; i < 100; i++) {
            list.scrollBy(0, 300);
            list.layout(0, 0, 1080, 600);
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void todayNextDaysAndOverdueTabsPageThroughDues() {
        AppTestSupport.setUpInstitute();
        // Due dates are offsets from the start of today.
        long today = Utility.getGregorianStartDate(new Date()).getTime();
        // Due one hour into today counts as today's due, and due in three days as upcoming.
        // Twenty-five students, one to 25 days late, are overdue, and the paid-up student shows in
        // no tab.
        owing("Asha", 500, today + 3600000L);
        owing("Bala", 700, today + 3 * DAY);
        for (int i = 0; i < 25; i++) {
            owing("Late " + (char) ('A' + i), 100, today - (i + 1) * DAY);
        }
        FeeScreens.enrol("Paid up", 1L, "+919811111111", "");
        MainActivity home = AppTestSupport.home();

        DuesFragment dues = duesPage(home);
        assertEquals(home.getString(R.string.todays_due), dues.getView().<android.support.design.widget.TabLayout>findViewById(R.id.due_tab).getTabAt(0).getText().toString());
        assertEquals(1, tab(dues, ShowTodayDueFragment.class).getAdapter().getItemCount());
        ((android.support.v4.view.ViewPager) dues.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        FeeScreens.settle();
        assertEquals(1, tab(dues, ShowUpcomingDuesFragment.class).getAdapter().getItemCount());
        RecyclerView overdue = tab(dues, ShowPendingDues.class);
        // The overdue tab holds 20 rows at first and reaches all 25 only after scrolling.
        assertEquals(20, overdue.getAdapter().getItemCount());
        assertEquals(25, scrollToEnd(overdue));
    }

    @Test
    public void duesReportExportsAsPdfAndExcel() throws Exception {
        AppTestSupport.setUpInstitute();
        long today = Utility.getGregorianStartDate(new Date()).getTime();
        owing("Asha", 500, today - 2 * DAY);
        owing("Bala", 750.5, today - 40 * DAY);
        MainActivity home = AppTestSupport.home();
        DuesFragment dues = duesPage(home);

        // nothing due today: no export
        FeeScreens.menu(dues, R.id.export_report);
        assertEquals(home.getString(R.string.record_not_found), ShadowToast.getTextOfLatestToast());

        // Storage permissions are granted before exporting, so the files can be written.
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((android.support.v4.view.ViewPager) dues.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        FeeScreens.settle();
        // Builds the expected file name: today's date string with "/" turned to "_", then "_", the
        // pending-due title with spaces turned to "_", and "_report".
        String base = Utility.getDateString(home, new Date().getTime()).replace("/", "_") + "_"
                + home.getString(R.string.pending_due).replace(" ", "_") + "_report";

        FeeScreens.menu(dues, R.id.export_report);
        // Item 0 of the export chooser writes the PDF; item 1, below, writes the Excel file.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FeeScreens.settle();
        File pdf = new File(ImportExportUtility.IMPORT_PATH + base + ".pdf");
        assertTrue(pdf.getPath(), pdf.exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs through getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        String report = text.toString();
        assertTrue(report, report.contains("Sunrise Academy"));
        assertTrue(report, report.contains("Asha") && report.contains("Bala"));
        assertTrue(report, report.contains(PaymentTest.figure(500)));
        assertTrue(report, report.contains(PaymentTest.figure(750.5)));
        // The report's total is 500 + 750.5 = 1250.5.
        assertTrue(report, report.contains(PaymentTest.figure(1250.5)));

        FeeScreens.menu(dues, R.id.export_report);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        FeeScreens.settle();
        File xls = new File(ImportExportUtility.IMPORT_PATH + base + ".xls");
        assertTrue(xls.getPath(), xls.exists());
        StringBuilder cells = new StringBuilder();
        // Joins every cell of the first sheet with "|", so the checks can use a plain contains.
        try (FileInputStream in = new FileInputStream(xls); HSSFWorkbook book = new HSSFWorkbook(in)) {
            for (Row row : book.getSheetAt(0)) {
                for (Cell cell : row) {
                    cells.append(cell.toString()).append('|');
                }
            }
        }
        String sheet = cells.toString();
        // The sheet carries the pending-due title in upper case.
        assertTrue(sheet, sheet.contains(home.getString(R.string.pending_due).toUpperCase()));
        assertTrue(sheet, sheet.contains("Asha") && sheet.contains("Bala"));
        assertTrue(sheet, sheet.contains(Utility.getAmountWithCurrency(home, 750.5)));
        assertTrue(sheet, sheet.contains(Utility.getAmountWithCurrency(home, 1250.5)));
    }
}
