/*
 * Drives the student import screen end to end under Robolectric. Each test builds an .xls from the
 * app's own sample sheet, hands it back through the file chooser, and then checks the result
 * screen and the database. setUp seeds the institute, keeps its first class, marks storage mounted
 * and grants both storage permissions before any test touches IMPORT_PATH. sheet must run after
 * setUp, because on first use it asks the app to write the sample. importFile clicks Import,
 * answers the chooser with the file's Uri and waits for the result fragment, so each test's
 * assertions read that fragment's view.
 */
package com.obletia.students;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.fragment.ImportErrorFragment;
import com.obletia.fragment.ImportFragment;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.util.ImportExportUtility;
import com.obletia.util.Utility;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportStudentsTest {

    /**
     * The seeded institute's first class; the assertions expect rows naming "Class 1" to resolve
     * to it.
     */
    StudentClass class1;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
        // Storage is marked mounted and both storage permissions granted before the sample is
        // written or the picker is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The sample the app writes, filled with the given rows (name, mobile, email, class, section, address, admission date, prior balance, prior due). */
    private File sheet(String[]... rows) throws Exception {
        // The app's own sample supplies the header row and layout, so only data rows from row 1
        // onward are added.
        File sample = new File(ImportExportUtility.IMPORT_PATH, "import_student_sample.xls");
        // Written on demand through the app, so the first call creates the file and later calls
        // reuse it.
        if (!sample.exists()) {
            ImportExportUtility.saveImportStudentSampleExcel(AppTestSupport.app());
        }
        HSSFWorkbook workbook;
        try (FileInputStream in = new FileInputStream(sample)) {
            workbook = new HSSFWorkbook(in);
        }
        Sheet sheet = workbook.getSheetAt(0);
        // Argument row r becomes sheet row r + 1, below the header; column c follows the order in
        // the javadoc.
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r + 1);
            for (int c = 0; c < rows[r].length; c++) {
                // Only column 3 is checked, so a class of "10" becomes the number 10.0, while a
                // digit string in any other column, such as a mobile, stays text.
                if (c == 3 && rows[r][c].matches("\\d+")) {
                    // A class typed as a number is stored by the spreadsheet as a number.
                    row.createCell(c).setCellValue(Double.parseDouble(rows[r][c]));
                } else if (!rows[r][c].isEmpty()) {
                    // Empty strings get no cell at all, so the import sees a blank cell rather
                    // than an empty text cell.
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
        }
        // Written to the cache dir under its own name, so the sample in IMPORT_PATH stays
        // unchanged for later calls.
        File file = new File(AppTestSupport.app().getCacheDir(), "students.xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        return file;
    }

    /**
     * Expects the import screen to be shown in home already, and returns the fragment that
     * replaces it once the app has read the file.
     */
    private ImportErrorFragment importFile(MainActivity home, ImportFragment screen, File file) {
        screen.getView().findViewById(R.id.btImport).performClick();
        // The click must start a chooser for result; the test answers it itself, because no real
        // picker runs.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // RESULT_OK with a file Uri is what the app receives when the user chooses the sheet.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The result screen does not appear at once, so the test polls until it is on top before
        // casting.
        Screens.await(() -> AppTestSupport.shown(home) instanceof ImportErrorFragment);
        return (ImportErrorFragment) AppTestSupport.shown(home);
    }

    @Test
    public void theSampleIsWrittenAndANewClassListIsImported() throws Exception {
        // A saved student whose name the third sheet row repeats, to check that duplicates are
        // skipped.
        Screens.addStudent("Old Name", class1.getId(), 0L);
        MainActivity home = AppTestSupport.home();
        ImportFragment screen = (ImportFragment) AppTestSupport.drawer(home, R.id.import_menu);

        // Cleared so an activity started while opening the screen is not later mistaken for the
        // chooser.
        shadowOf(home).clearNextStartedActivities();
        // Download writes the sample into IMPORT_PATH and reports it in a dialog whose message
        // ends with the file name.
        screen.getView().findViewById(R.id.tvDownload).performClick();
        File sample = new File(ImportExportUtility.IMPORT_PATH, "import_student_sample.xls");
        assertTrue(sample.exists());
        android.support.v7.app.AlertDialog written = (android.support.v7.app.AlertDialog) Screens.dialog();
        assertTrue(((TextView) written.findViewById(android.R.id.message)).getText().toString().endsWith("import_student_sample.xls"));
        // Admission dates use the app's own date format, so they parse as valid.
        String today = Utility.getDateString(home, new Date().getTime());
        // Row one has a prior balance of 500, row two a prior due of 200, and row three repeats
        // the existing name.
        File file = sheet(
                new String[]{"Asha", "9876543210", "asha@example.com", "Class 1", "", "12 Hill Road", today, "500", ""},
                new String[]{"Bina", "", "", "Class 1", "", "", today, "", "200"},
                new String[]{"Old Name", "", "", "Class 1", "", "", today, "", ""});
        ImportErrorFragment result = importFile(home, screen, file);

        View view = result.getView();
        // The header carries two counts: "3" and "2" on this run, and "3" and "0" on the repeat
        // run, where nothing new is saved.
        assertEquals(MessageFormat.format(home.getString(R.string.student_imported_final_msg), "3", "2", Utility.replaceStudentCalledTerm(home, null)),
                AppTestSupport.text(view, R.id.error_msg_header_tv));
        // The skipped duplicate is named, in quotes, in the error list below the header.
        assertTrue(AppTestSupport.text(view, R.id.error_msg_tv).contains("\"Old Name\""));
        assertEquals(home.getString(R.string.successful), home.getTitle().toString());

        // One existing student plus two imported makes 3.
        assertEquals(3, StudentService.getAllStudents(home).size());
        Student asha = null, bina = null;
        for (Student student : StudentService.getAllStudents(home)) {
            if (student.getName().equals("Asha")) asha = student;
            if (student.getName().equals("Bina")) bina = student;
        }
        assertEquals("9876543210", asha.getMobno());
        assertEquals(class1.getId(), asha.getClassId());
        // A prior balance of 500 becomes a balance of +500 and a prior transaction paying 500,
        // described as the prior balance.
        assertEquals(500.0, asha.getBalance(), 0.001);
        FeeTransaction opening = FeeTransactionService.getPriorFeeTransactionByStudentId(home, asha.getId());
        assertEquals(500.0, opening.getPaidAmount(), 0.001);
        assertEquals(home.getString(R.string.prior_balance), opening.getDescription());
        // A prior due is stored negated: a due of 200 gives a balance of -200 and a prior
        // transaction of -200.
        assertEquals(-200.0, bina.getBalance(), 0.001);
        assertEquals(-200.0, FeeTransactionService.getPriorFeeTransactionByStudentId(home, bina.getId()).getPaidAmount(), 0.001);
        // The status query also returns all three students, the imported ones together with the
        // one saved directly.
        assertTrue(StudentService.getStudentsByStatus(home).size() == 3);

        // The same sheet again: every name exists, nothing is imported.
        home.onBackPressed();
        assertEquals(screen, AppTestSupport.shown(home));
        // The screen is reused for the second run, so the chooser flow in importFile works again
        // from the same fragment.
        view = importFile(home, screen, file).getView();
        // With 0 imported, the header switches to the no-import string and the title to the import
        // error instead of successful.
        assertEquals(MessageFormat.format(home.getString(R.string.no_student_imported_final_msg), "3", "0", Utility.replaceStudentCalledTerm(home, null)),
                AppTestSupport.text(view, R.id.error_msg_header_tv));
        assertEquals(home.getString(R.string.import_error), home.getTitle().toString());
        assertEquals(3, StudentService.getAllStudents(home).size());
    }

    @Test
    public void aSheetWithBadRowsSavesNothingAndListsTheErrors() throws Exception {
        MainActivity home = AppTestSupport.home();
        ImportFragment screen = (ImportFragment) AppTestSupport.drawer(home, R.id.import_menu);
        String today = Utility.getDateString(home, new Date().getTime());
        // The first row is valid; the second has a bad email and an unknown class; the third has
        // no name and an unparsable date.
        File file = sheet(
                new String[]{"Asha", "", "", "Class 1", "", "", today, "", ""},
                new String[]{"Bina", "", "bina@", "Class 9", "", "", today, "", ""},
                new String[]{"", "", "", "Class 1", "", "", "not a date", "", ""});
        ImportErrorFragment result = importFile(home, screen, file);

        // All error messages share one text view; each assert prints it when a check fails.
        String errors = AppTestSupport.text(result.getView(), R.id.error_msg_tv);
        assertTrue(errors, errors.contains(home.getString(R.string.invalid_email)));
        assertTrue(errors, errors.contains(Utility.replaceClassCalledTerm(home, home.getString(R.string.class_not_found))));
        assertTrue(errors, errors.contains(Utility.replaceStudentCalledTerm(home, home.getString(R.string.student_name_missing))));
        assertTrue(errors, errors.contains(home.getString(R.string.admission_date_error)));
        // When only errors are shown, the header is hidden rather than showing counts.
        assertEquals(View.GONE, result.getView().findViewById(R.id.error_msg_header_tv).getVisibility());
        assertEquals(home.getString(R.string.import_error), home.getTitle().toString());
        // The valid first row is not saved either, so one bad row blocks the whole sheet.
        assertEquals(0, StudentService.getAllStudents(home).size());
    }

    @Test
    public void aClassNamedWithANumberIsFound() throws Exception {
        // A class named only with digits; sheet() writes "10" as a numeric cell, and the import
        // must still match it to this class.
        StudentClass classTen = AppTestSupport.addClass("10");
        MainActivity home = AppTestSupport.home();
        ImportFragment screen = (ImportFragment) AppTestSupport.drawer(home, R.id.import_menu);
        String today = Utility.getDateString(home, new Date().getTime());
        importFile(home, screen, sheet(new String[]{"Asha", "", "", "10", "", "", today, "", ""}));

        assertEquals(1, StudentService.getAllStudents(home).size());
        assertEquals(classTen.getId(), StudentService.getAllStudents(home).get(0).getClassId());
    }

    @Test
    public void thePlansStudentLimitHoldsForImports() throws Exception {
        // 49 saved students, one under the 50 that the limit message states.
        for (int i = 0; i < 49; i++) {
            Screens.addStudent("Student " + i, class1.getId(), 0L);
        }
        MainActivity home = AppTestSupport.home();
        ImportFragment screen = (ImportFragment) AppTestSupport.drawer(home, R.id.import_menu);
        String today = Utility.getDateString(home, new Date().getTime());
        // With 49 saved, a one-row sheet still ends with the limit message, and no student is
        // added.
        ImportErrorFragment result = importFile(home, screen, sheet(new String[]{"Asha", "", "", "Class 1", "", "", today, "", ""}));
        String limit = MessageFormat.format(home.getString(R.string.student_limit_exceeded), 50, Utility.replaceStudentsCalledTerms(home, null));
        assertEquals(limit, AppTestSupport.text(result.getView(), R.id.error_msg_tv));
        assertEquals(49, StudentService.getAllStudents(home).size());

        // The 50th student, added directly; from now on the Import button itself refuses.
        Screens.addStudent("Student 49", class1.getId(), 0L);
        home.onBackPressed();
        screen = (ImportFragment) AppTestSupport.shown(home);
        // Cleared so the null check below cannot pick up an earlier chooser.
        shadowOf(home).clearNextStartedActivities();
        screen.getView().findViewById(R.id.btImport).performClick();
        // At 50 the click shows the limit message as a toast and starts no chooser.
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
