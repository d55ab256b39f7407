/*
 * Gathers what the staff, attendance and report tests need to set up the signed-in home screen,
 * answer spinners, date pickers and lists as a user would, and read back what the app produced.
 * Each UI helper acts on a view and then calls AppTestSupport.idle before returning, so callers
 * can check the outcome right away. Staff and students can be seeded directly through StaffService
 * or DatabaseCRUDOperations without going through the screens. An export is awaited by polling for
 * its completion dialog, and PDF output is turned back into plain lines of text that tests compare
 * as strings. Device is the content provider the tests register to answer contact and gallery
 * queries with fixed rows.
 */
package com.obletia.staff;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.fragment.MainFragment;
import com.obletia.fragment.ReportFragment;
import com.obletia.entity.Section;
import com.obletia.entity.Staff;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.services.StaffService;
import com.obletia.util.DatabaseCRUDOperations;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the staff, attendance and report jobs share. */
final class StaffScreens {

    private StaffScreens() {
    }

    /** A signed-in institute with one class, on the home screen. */
    static MainActivity home() {
        AppTestSupport.setUpInstitute();
        return AppTestSupport.home();
    }

    /**
     * Permissions are granted on the application's shadow, so a check made by any activity of the
     * app sees them as granted.
     */
    static void grant(String... permissions) {
        shadowOf(AppTestSupport.app()).grantPermissions(permissions);
    }

    /** Picks the spinner entry whose text is the given one. */
    static void pick(Spinner spinner, String text) {
        // Each item is compared in its String.valueOf form, so the text must match exactly, case
        // included; if entries repeat, the first match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                AppTestSupport.idle();
                return;
            }
        }
        // This is reached only when no entry matched. The failure names the missing text instead
        // of leaving the old selection in place.
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** Taps a date field and sets the date in the picker it opens (month 0-based). */
    static void pickDate(View field, int year, int month, int day) {
        // The click must open the picker at once, because the latest dialog is read straight after
        // it.
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // updateDate only moves the picker; the positive button is what delivers the date to the
        // field. The month is 0-based as in Calendar, so June is 5.
        assertTrue("a date picker opens", dialog instanceof DatePickerDialog && dialog.isShowing());
        ((DatePickerDialog) dialog).updateDate(year, month, day);
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /**
     * Calendar.MONTH is already 0-based, so the three fields pass straight through.
     */
    static void pickDate(View field, Calendar calendar) {
        pickDate(field, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Opens the Reports tab of the home screen and taps the report at the given row. */
    static Fragment report(MainActivity home, int position) {
        // The home screen's main fragment must be the one shown. The reports page is one of its
        // child fragments, reached by switching the bottom navigation.
        MainFragment main = (MainFragment) AppTestSupport.shown(home);
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_report);
        AppTestSupport.idle();
        ReportFragment reports = null;
        // Scans the child fragments for the report page; if several match, the last one found is
        // used.
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (page instanceof ReportFragment) {
                reports = (ReportFragment) page;
            }
        }
        RecyclerView list = reports.getView().findViewById(R.id.reportRecycleView);
        row(list, position).findViewById(R.id.tittle_layout).performClick();
        return AppTestSupport.shown(home);
    }

    /** The row views a list shows, laid out. */
    static View row(RecyclerView list, int position) {
        // RecyclerView creates row views only during layout, so the list is first measured and
        // laid out at a fixed 1080 by 4000 pixels. findViewByPosition gives null for a position
        // that does not exist or whose row does not fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static Staff staff(String name, String gender) {
        Staff staff = new Staff();
        staff.setName(name);
        staff.setGender(gender);
        // The staff member is saved under the signed-in profile, and the same object is handed
        // back to the caller.
        StaffService.saveStaff(AppTestSupport.app(), staff, AppTestSupport.profile());
        return staff;
    }

    static Student student(String name, StudentClass studentClass, Section section) {
        Student student = new Student();
        student.setName(name);
        student.setClassId(studentClass.getId());
        // A null section is stored as section id 0, which the class tests use for a student who
        // has no section.
        student.setSectionId(section == null ? 0L : section.getId());
        // saveOrUpdate on the Students table returns the id the record was saved under, and that
        // id is set back on the object.
        student.setId(new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(student, AppTestSupport.MOBILE));
        return student;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a report export started from a dialog to end, and returns the file it wrote. */
    static File exported(String fileName) throws InterruptedException {
        // Gives the export up to 20000 ms, that is 20 seconds. It checks every 20 ms after letting
        // queued work run.
        long end = System.currentTimeMillis() + 20000;
        String done = AppTestSupport.app().getString(R.string.file_exported);
        while (System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The loop ends as soon as a showing alert dialog has the file exported title.
            // contentEquals compares the String with the CharSequence title character by
            // character.
            if (dialog != null && dialog.isShowing() && done.contentEquals(shadowOf(dialog).getTitle())) {
                break;
            }
            Thread.sleep(20);
        }
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is checked again after the loop, so a timeout fails here, and the latest toast
        // is put in the message to show what the app reported instead.
        assertTrue("export says " + toast(), dialog != null && done.contentEquals(shadowOf(dialog).getTitle()));
        // The dialog's message must end with the export folder path followed by the file name.
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).endsWith("ObleTia/Export/" + fileName));
        File file = new File(com.obletia.util.ImportExportUtility.IMPORT_PATH, fileName);
        assertTrue(file + " written", file.isFile());
        return file;
    }

    /**
     * The text of every page of a PDF, line by line as a reader sees it: pieces of text whose
     * baselines lie within a few points of each other (the cells of one table row, whatever
     * their font) make one line, in reading order; turned pages are read as turned.
     */
    static String pdfText(File file) throws Exception {
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            List<float[]> places = new ArrayList<>();
            List<String> pieces = new ArrayList<>();
            new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
                @Override
                public void renderText(TextRenderInfo info) {
                    // iText gives each piece of text its baseline as two points in homogeneous
                    // form, where the third component is 1.
                    Vector start = info.getBaseline().getStartPoint();
                    Vector end = info.getBaseline().getEndPoint();
                    Vector along = end.subtract(start);
                    // A zero-length baseline has no direction, so it is taken to run along the x
                    // axis instead of being normalized.
                    along = along.length() == 0 ? new Vector(1, 0, 0) : along.normalize();
                    // Dropping the third component of start and taking the z part of its cross
                    // product with the unit direction gives the signed distance across the line.
                    // For left-to-right text along (1, 0, 0), a baseline starting at (100, 700)
                    // gives across = 100*0 - 700*1 = -700.
                    float across = start.subtract(new Vector(0, 0, 1)).cross(along).get(Vector.I3);
                    // Each place holds the position along the line at the start, the height (700
                    // in the example above), the position along the line at the end, and the index
                    // into pieces. For text running up a turned page, the height comes from x
                    // instead of y.
                    places.add(new float[]{along.dot(start), -across, along.dot(end), pieces.size()});
                    pieces.add(info.getText());
                }

                @Override
                public void beginTextBlock() {
                }

                @Override
                public void endTextBlock() {
                }

                @Override
                public void renderImage(ImageRenderInfo info) {
                }
            });
            // Pieces are sorted highest baseline first, because PDF heights grow upward from the
            // bottom of the page.
            places.sort((a, b) -> Float.compare(b[1], a[1]));
            int from = 0;
            while (from < places.size()) {
                int to = from;
                // A line takes every following piece that lies less than 8 points below its first,
                // highest piece. For example, baselines 700, 697 and 690 give one line of 700 and
                // 697, and 690 starts the next line because 700 - 690 = 10.
                while (to < places.size() && places.get(from)[1] - places.get(to)[1] < 8) {
                    to++;
                }
                List<float[]> line = new ArrayList<>(places.subList(from, to));
                // Within a line, pieces are ordered left to right by where they start.
                line.sort((a, b) -> Float.compare(a[0], b[0]));
                StringBuilder row = new StringBuilder();
                float lastEnd = Float.NEGATIVE_INFINITY;
                for (float[] place : line) {
                    // A space is added only where a gap of more than 1 point separates a piece
                    // from the end of the previous one, so a word split into adjacent pieces is
                    // joined back together.
                    if (row.length() > 0 && place[0] - lastEnd > 1) {
                        row.append(' ');
                    }
                    row.append(pieces.get((int) place[3]));
                    lastEnd = place[2];
                }
                // Runs of spaces, whether inside pieces or added here, collapse to one and the
                // line is trimmed, so only the words and their order matter to callers.
                text.append(row.toString().trim().replaceAll(" +", " ")).append('\n');
                from = to;
            }
        }
        reader.close();
        return text.toString();
    }

    static String dateText(Date date) {
        return com.obletia.util.Utility.getDateString(AppTestSupport.app(), date);
    }

    /**
     * The device's contacts and gallery as the pickers hand them over: one contact with a phone
     * number and no photo, and images whose bytes are registered with the resolver.
     */
    public static class Device extends ContentProvider {
        /**
         * These fields are static and not final, so the two registrations of this class, under
         * contacts and under media, answer with the same values.
         */
        static String contactName = "Asha Verma";
        static String contactPhone = " 98 765 43210 ";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries are routed by path alone. Projection, selection and sort order are ignored,
            // so each kind of query yields one fixed row.
            String path = uri.getPath();
            // The photo check must come before the plain contact check, because both paths start
            // with /contacts/.
            if (path.startsWith("/contacts/") && path.endsWith("/photo")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"data15"});
                // A single row whose photo column is null means the contact exists but has no
                // picture.
                cursor.addRow(new Object[]{null});
                return cursor;
            } else if (path.startsWith("/contacts/")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name"});
                // The id is echoed from the URI, so any contact id resolves to the same contact,
                // and has_phone_number is 1.
                cursor.addRow(new Object[]{uri.getLastPathSegment(), "1", contactName});
                return cursor;
            } else if (path.startsWith("/data/phones")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
                cursor.addRow(new Object[]{contactPhone});
                return cursor;
            }
            // Any other URI, such as a gallery image under media, maps to a file path built from
            // its last segment; for example, .../images/media/5 gives /sdcard/DCIM/5.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider supports neither types nor writes: there is no MIME type, inserts
            // return null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
