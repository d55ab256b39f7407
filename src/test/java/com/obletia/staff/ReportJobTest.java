/*
 * Checks the payment, income and expense reports. Fee payments, income and expense entries are
 * saved straight into the database under their child names through save. A report is opened by its
 * place in the report list, a date range is picked, plus a class for payments, and the rows, total
 * and PDF and Excel exports are compared. shownRow reads a row as date (when shown), name and
 * amount. The same strings are sought in the PDF after printed drops the rupee sign, and in the
 * first Excel sheet as read by rows. Deleted, zero, out-of-range and other-class entries are added
 * to prove they are left out.
 */
package com.obletia.staff;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Expense;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Income;
import com.obletia.entity.IncomeCategory;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.obletia.fragment.ExpenseReportFragment;
import com.obletia.fragment.IncomeReportFragment;
import com.obletia.fragment.ReportWithDateAndClassFragmentPayment;
import com.obletia.services.StudentClassService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.obletia.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    private MainActivity home;

    @Before
    public void setUp() {
        home = StaffScreens.home();
        StaffScreens.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void paymentReportByDateAndClassExportsPdfAndExcel() throws Exception {
        StudentClass classOne = StudentClassService.getAllBatches(home).get(0);
        StudentClass classTwo = AppTestSupport.addClass("Class 2");
        Student meena = StaffScreens.student("Meena", classOne, null);
        Student kabir = StaffScreens.student("Kabir", classOne, null);
        Student tara = StaffScreens.student("Tara", classTwo, null);
        // Of these six payments only two belong in the March report for Class 1: the April one is
        // out of range, the third student is in Class 2, the 400 is deleted and the 0 gets no row.
        payment(meena, 1500, day(2025, Calendar.MARCH, 5), false);
        payment(kabir, 2500.5, day(2025, Calendar.MARCH, 12), false);
        payment(meena, 700, day(2025, Calendar.APRIL, 2), false);
        payment(tara, 900, day(2025, Calendar.MARCH, 6), false);
        payment(kabir, 400, day(2025, Calendar.MARCH, 7), true);
        payment(kabir, 0, day(2025, Calendar.MARCH, 8), false);

        ReportWithDateAndClassFragmentPayment report = (ReportWithDateAndClassFragmentPayment) StaffScreens.report(home, 0);
        View view = report.getView();
        assertEquals("Payment Report", String.valueOf(home.getTitle()));
        StaffScreens.pickDate(view.findViewById(R.id.start_date), 2025, Calendar.MARCH, 1);
        StaffScreens.pickDate(view.findViewById(R.id.end_date), 2025, Calendar.MARCH, 31);
        StaffScreens.pick(view.findViewById(R.id.classSpinner), "Class 1");

        RecyclerView rows = view.findViewById(R.id.recyclerDailyView);
        // Two rows in date order, and a total of 1500 + 2500.5 = 4000.5 with the Cr suffix.
        assertEquals(2, rows.getAdapter().getItemCount());
        String[] first = shownRow(rows, 0);
        String[] second = shownRow(rows, 1);
        assertEquals("05/03/2025 Meena " + amount(1500) + " Cr", String.join(" ", first));
        assertEquals("12/03/2025 Kabir " + amount(2500.5) + " Cr", String.join(" ", second));
        String total = text(view, R.id.tvTotalPaidAmount);
        assertEquals(amount(4000.5) + " Cr", total);

        // The space in the class name becomes an underscore in the file name after the date range.
        String name = "01_03_2025_to_31_03_2025_Class_1_transaction";
        export(0);
        String pdf = StaffScreens.pdfText(StaffScreens.exported(name + ".pdf"));
        assertTrue(pdf, pdf.contains("Sunrise Academy"));
        // PDF rows put a serial number first, then name, date and amount, unlike the screen's
        // date-first order.
        assertTrue(pdf, pdf.contains("1 Meena 05/03/2025 " + printed(first[2])));
        assertTrue(pdf, pdf.contains("2 Kabir 12/03/2025 " + printed(second[2])));
        assertTrue(pdf, pdf.contains("Total " + printed(total)));
        assertFalse(pdf, pdf.contains("Tara"));

        export(1);
        List<String> sheet = rows(StaffScreens.exported(name + ".xls"));
        // POI reads numeric cells back as doubles, so serial 1 prints as "1.0".
        assertTrue(sheet.toString(), sheet.contains("1.0|Meena|05/03/2025|" + first[2]));
        assertTrue(sheet.toString(), sheet.contains("2.0|Kabir|12/03/2025|" + second[2]));
        // The total row comes last, with blank serial and date columns.
        assertEquals(" |Total| |" + total, sheet.get(sheet.size() - 1));
    }

    @Test
    public void paymentReportLoadsTheNextTwentyRowsAtTheEndOfTheList() throws Exception {
        StudentClass classOne = StudentClassService.getAllBatches(home).get(0);
        List<String> names = new ArrayList<>();
        // Student i pays 100 × i on day i of March; student 7, for example, pays 700 on 7 March.
        for (int i = 1; i <= 23; i++) {
            names.add(String.format("Student %02d", i));
            payment(StaffScreens.student(names.get(i - 1), classOne, null), 100 * i, day(2025, Calendar.MARCH, i), false);
        }
        ReportWithDateAndClassFragmentPayment report = (ReportWithDateAndClassFragmentPayment) StaffScreens.report(home, 0);
        View view = report.getView();
        StaffScreens.pickDate(view.findViewById(R.id.start_date), 2025, Calendar.MARCH, 1);
        StaffScreens.pickDate(view.findViewById(R.id.end_date), 2025, Calendar.MARCH, 31);
        StaffScreens.pick(view.findViewById(R.id.classSpinner), "Class 1");
        RecyclerView rows = view.findViewById(R.id.recyclerDailyView);
        // Only twenty rows are loaded, yet the total covers all 23: 100 × (1 + … + 23) = 100 × 276
        // = 27600.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals(amount(27600) + " Cr", text(view, R.id.tvTotalPaidAmount));
        // The export holds every row of the range, not only the twenty loaded.
        export(1);
        List<String> sheet = rows(StaffScreens.exported("01_03_2025_to_31_03_2025_Class_1_transaction.xls"));
        // The last sheet row is the total, so the one before it is the 23rd payment.
        assertTrue(sheet.toString(), sheet.get(sheet.size() - 2).startsWith("23.0|Student 23|23/03/2025|"));

        // The view gets a 480 by 400 size so the scroll view has content beyond its visible area.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
        android.support.v4.widget.NestedScrollView scroll = view.findViewById(R.id.mainScrollView);
        // Scrolling far past the content leaves the view at its end, which loads the next rows;
        // after idle, all 23 names are listed in day order.
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
        AppTestSupport.idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shown.add(shownRow(rows, i)[1]);
        }
        assertEquals(names, shown);
    }

    @Test
    public void paymentReportAsksForDatesThenClassBeforeExport() {
        ReportWithDateAndClassFragmentPayment report = (ReportWithDateAndClassFragmentPayment) StaffScreens.report(home, 0);
        View view = report.getView();
        // With nothing picked the report shows and toasts "No records found"; each later step
        // moves the message on to the next missing input, the end date and then the class.
        assertEquals("No records found", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("No records found", StaffScreens.toast());

        StaffScreens.pickDate(view.findViewById(R.id.start_date), 2025, Calendar.MARCH, 1);
        assertEquals("Please select both start and end dates", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("Please select both start and end dates", StaffScreens.toast());

        StaffScreens.pickDate(view.findViewById(R.id.end_date), 2025, Calendar.MARCH, 31);
        assertEquals("Please select a Class", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("Please select a Class", StaffScreens.toast());

        StaffScreens.pick(view.findViewById(R.id.classSpinner), "Class 1");
        assertEquals("No records found", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("No records found", StaffScreens.toast());
        // Only dialogs still showing count, so no export chooser is open.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && d.isShowing()));
    }

    @Test
    public void incomeAndExpenseReportsByDateRangeExportPdfAndExcel() throws Exception {
        IncomeCategory donation = save(incomeCategory("Donation"), "IncomeCategory");
        IncomeCategory hall = save(incomeCategory("Hall Rent"), "IncomeCategory");
        income(donation, 5000, day(2025, Calendar.MARCH, 4), false);
        income(hall, 1200, day(2025, Calendar.MARCH, 20), false);
        // February and deleted entries must stay out, leaving the two March incomes: 1200 + 5000 =
        // 6200.
        income(hall, 800, day(2025, Calendar.FEBRUARY, 27), false);
        income(donation, 300, day(2025, Calendar.MARCH, 9), true);
        ExpenseCategory power = save(expenseCategory("Electricity"), "ExpenseCategory");
        expense(power, 450.75, day(2025, Calendar.MARCH, 15), false);
        expense(power, 99, day(2025, Calendar.APRIL, 1), false);

        IncomeReportFragment incomeReport = (IncomeReportFragment) StaffScreens.report(home, 1);
        View view = incomeReport.getView();
        assertEquals("Income Report", String.valueOf(home.getTitle()));
        StaffScreens.pickDate(view.findViewById(R.id.start_date), 2025, Calendar.MARCH, 1);
        StaffScreens.pickDate(view.findViewById(R.id.end_date), 2025, Calendar.MARCH, 31);
        RecyclerView rows = view.findViewById(R.id.recyclerDailyView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The 20 March entry is listed before the 4 March one.
        String[] hallRow = shownRow(rows, 0);
        String[] donationRow = shownRow(rows, 1);
        // Income rows hide the date layout, so shownRow gives name and amount only.
        assertEquals("Hall Rent " + amount(1200) + " Cr", String.join(" ", hallRow));
        assertEquals("Donation " + amount(5000) + " Cr", String.join(" ", donationRow));
        String incomeTotal = text(view, R.id.tvTotalPaidAmount);
        assertEquals(amount(6200) + " Cr", incomeTotal);
        export(0);
        File incomePdf = StaffScreens.exported("01_03_2025_to_31_03_2025_income.pdf");
        export(1);
        List<String> incomeSheet = rows(StaffScreens.exported("01_03_2025_to_31_03_2025_income.xls"));

        // Back returns to the report list before the expense report opens.
        home.onBackPressed();
        ExpenseReportFragment expenseReport = (ExpenseReportFragment) StaffScreens.report(home, 2);
        view = expenseReport.getView();
        StaffScreens.pickDate(view.findViewById(R.id.start_date), 2025, Calendar.MARCH, 1);
        StaffScreens.pickDate(view.findViewById(R.id.end_date), 2025, Calendar.MARCH, 31);
        rows = view.findViewById(R.id.recyclerDailyView);
        // The April expense is out of range, leaving one row of 450.75 with a Dr suffix.
        assertEquals(1, rows.getAdapter().getItemCount());
        String[] powerRow = shownRow(rows, 0);
        assertEquals("Electricity " + amount(450.75) + " Dr", String.join(" ", powerRow));
        String expenseTotal = text(view, R.id.tvTotalPaidAmount);
        assertEquals(amount(450.75) + " Dr", expenseTotal);
        export(0);
        String expensePdf = StaffScreens.pdfText(StaffScreens.exported("01_03_2025_to_31_03_2025_expense.pdf"));
        export(1);
        List<String> expenseSheet = rows(StaffScreens.exported("01_03_2025_to_31_03_2025_expense.xls"));

        // Each report keeps its own files.
        String pdf = StaffScreens.pdfText(incomePdf);
        assertTrue(pdf, pdf.contains("1 Hall Rent " + printed(hallRow[1])));
        assertTrue(pdf, pdf.contains("2 Donation " + printed(donationRow[1])));
        assertTrue(pdf, pdf.contains("Total " + printed(incomeTotal)));
        assertTrue(incomeSheet.toString(), incomeSheet.contains("1.0|Hall Rent|" + hallRow[1]));
        assertTrue(incomeSheet.toString(), incomeSheet.contains("2.0|Donation|" + donationRow[1]));
        // Income and expense sheets have no date column, so the total row has a single blank cell
        // before "Total".
        assertEquals(" |Total|" + incomeTotal, incomeSheet.get(incomeSheet.size() - 1));
        assertTrue(expensePdf, expensePdf.contains("1 Electricity " + printed(powerRow[1])));
        assertTrue(expensePdf, expensePdf.contains("Total " + printed(expenseTotal)));
        assertTrue(expenseSheet.toString(), expenseSheet.contains("1.0|Electricity|" + powerRow[1]));
        assertEquals(" |Total|" + expenseTotal, expenseSheet.get(expenseSheet.size() - 1));
    }

    @Test
    public void incomeReportWithOneDateOrNoRowsExportsNothing() {
        IncomeReportFragment incomeReport = (IncomeReportFragment) StaffScreens.report(home, 1);
        View view = incomeReport.getView();
        StaffScreens.pickDate(view.findViewById(R.id.end_date), 2025, Calendar.MARCH, 31);
        assertEquals("Please select both start and end dates", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("Please select both start and end dates", StaffScreens.toast());
        StaffScreens.pickDate(view.findViewById(R.id.start_date), 2025, Calendar.MARCH, 1);
        assertEquals("No records found", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("No records found", StaffScreens.toast());
    }

    /** Taps export and then the format at the given place in the chooser (0 PDF, 1 Excel). */
    private void export(int format) {
        AppTestSupport.menu(home, R.id.export_report);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser is titled Export; format 0 is PDF and 1 is Excel.
        assertEquals("Export", String.valueOf(shadowOf(chooser).getTitle()));
        shadowOf(chooser).clickOnItem(format);
    }

    /** The texts a report row shows, in order: date (when shown), name, amount. */
    private static String[] shownRow(RecyclerView rows, int position) {
        View row = StaffScreens.row(rows, position);
        List<String> texts = new ArrayList<>();
        // Payment rows show a date; income and expense rows hide it.
        if (row.findViewById(R.id.dateLayout).getVisibility() == View.VISIBLE) {
            texts.add(text(row, R.id.tvDate));
        }
        texts.add(text(row, R.id.tvStudentName));
        texts.add(text(row, R.id.tvPaidAmt));
        return texts.toArray(new String[0]);
    }

    private String amount(double value) {
        return Utility.getAmountWithCurrency(home, value);
    }

    /** An amount as the PDF's font prints it: the rupee sign has no glyph there. */
    private static String printed(String shown) {
        return shown.replace("\u20b9", "");
    }

    /** Every non-empty row of the first sheet, cells joined by "|". */
    private static List<String> rows(File file) throws Exception {
        List<String> lines = new ArrayList<>();
        // try-with-resources closes both the workbook and the stream; HSSFWorkbook reads the .xls
        // format the report writes.
        try (FileInputStream in = new FileInputStream(file); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            // Iterating a POI sheet or row yields only rows and cells that exist, so gaps are
            // skipped.
            for (org.apache.poi.ss.usermodel.Row row : sheet) {
                List<String> cells = new ArrayList<>();
                for (org.apache.poi.ss.usermodel.Cell cell : row) {
                    cells.add(cell.toString());
                }
                lines.add(String.join("|", cells));
            }
        }
        return lines;
    }

    private static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // A fixed 11:30 keeps each entry inside its day whatever time the test runs.
        calendar.set(year, month, day, 11, 30, 0);
        return calendar.getTimeInMillis();
    }

    private static <T extends FirebaseBaseEntityIF> T save(T entity, String child) {
        // saveOrUpdate returns the id the record was stored under; setting it on the entity lets
        // later records refer to it.
        entity.setId(new DatabaseCRUDOperations<T>(AppTestSupport.app(), child).saveOrUpdate(entity, AppTestSupport.MOBILE));
        return entity;
    }

    private static void payment(Student student, double paid, long date, boolean deleted) {
        FeeTransaction payment = new FeeTransaction();
        payment.setStudentId(student.getId());
        payment.setPaidAmount(paid);
        payment.setPaymentDate(date);
        // The deleted flag stores a payment that the report must leave out.
        payment.setDeleted(deleted);
        save(payment, "FeeTransactions");
    }

    private static IncomeCategory incomeCategory(String name) {
        IncomeCategory category = new IncomeCategory();
        category.setCategoryName(name);
        return category;
    }

    private static ExpenseCategory expenseCategory(String name) {
        ExpenseCategory category = new ExpenseCategory();
        category.setCategoryName(name);
        return category;
    }

    private static void income(IncomeCategory category, double amount, long date, boolean deleted) {
        Income income = new Income();
        income.setCategoryId(category.getId());
        income.setAmount(amount);
        income.setPaymentDate(date);
        // Income stored as "cr" shows the "Cr" suffix on its rows.
        income.setTransactionType("cr");
        income.setIsDeleted(deleted);
        save(income, "Income");
    }

    private static void expense(ExpenseCategory category, double amount, long date, boolean deleted) {
        Expense expense = new Expense();
        expense.setCategoryId(category.getId());
        expense.setAmount(amount);
        expense.setPaymentDate(date);
        // Expenses stored as "dr" show the "Dr" suffix.
        expense.setTransactionType("dr");
        expense.setIsDeleted(deleted);
        save(expense, "Expense");
    }
}
