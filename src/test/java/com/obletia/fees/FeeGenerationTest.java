/*
 * Exercises fee generation, first called directly on the service and then from the main screen. A
 * helper gives each student a fee structure and its first charge, FeeScreens.monthsPass then moves
 * the stored generation dates into the past, and the tests check what the next generation adds.
 * The first test drives the manual generation screen for one chosen student. The second relies on
 * the daily run that starts with the home screen, and on a date marker in shared preferences that
 * limits it to one run per day. Charges show as negative balances and as negative paid amounts on
 * ledger rows.
 */
package com.obletia.fees;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Offer;
import com.obletia.entity.Student;
import com.obletia.fragment.FeeGenerationFragment;
import com.obletia.services.FeeGenerationService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeeGenerationTest {

    /** A student of class 1 given the structure on day 1 of this month, with its first fee. */
    private static Student allotted(String name, long modeId, double amount, Offer offer, boolean repeating) {
        // Enrolling first through the app's student service gives the student an id before the
        // structure and offer ids are attached.
        Student student = FeeScreens.enrol(name, 1L, "+919811111111", "");
        student.setFeeStructureId(FeeScreens.structure(name + " fees", modeId, amount).getId());
        student.setDayOfMonth(1);
        student.setDueDate(Utility.getDateByDay(1));
        // A null offer is stored as id 0, the same value enrol sets for no offer.
        student.setOfferId(offer == null ? 0L : offer.getId());
        student.setRepeating(repeating);
        // Saved before generation so the store holds the structure, day, offer and repeat flag as
        // well as the object passed in.
        new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(student, AppTestSupport.MOBILE);
        FeeGenerationService.generateFees(AppTestSupport.app(), student, AppTestSupport.profile(), true);
        // Read back from the store so later assertions see the balance as stored after generation.
        return FeeScreens.reload(student);
    }

    @Test
    public void generateByHandForChosenStudents() {
        AppTestSupport.setUpInstitute();
        Student asha = allotted("Asha", 1L, 1000, null, false);
        Student ravi = allotted("Ravi", 1L, 500, null, false);
        MainActivity home = AppTestSupport.home();
        // two months later, before the next daily run
        FeeScreens.monthsPass(asha, 2);
        FeeScreens.monthsPass(ravi, 2);
        asha = FeeScreens.reload(asha);
        // Asha's balance after the first charge; the manual run should lower it by two months of
        // 1000.
        double ashaBefore = asha.getBalance();

        FeeGenerationFragment generation = (FeeGenerationFragment) AppTestSupport.drawer(home, R.id.fee_generation_menu);
        View v = generation.getView();
        // Entry 1 of the spinner is picked through FeeScreens.pick, which also calls the selection
        // listener, before the student rows are read.
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 1);
        RecyclerView students = v.findViewById(R.id.recycleView);
        // Each row is laid out by FeeScreens.row so its check box exists; only the box labelled
        // Asha is ticked.
        for (int i = 0; i < students.getAdapter().getItemCount(); i++) {
            CheckBox box = (CheckBox) FeeScreens.row(students, i);
            if (box.getText().toString().equals("Asha")) {
                box.setChecked(true);
            }
        }
        v.findViewById(R.id.btnGenerateFee).performClick();
        assertEquals(home.getString(R.string.fee_generated_successfully), ShadowToast.getTextOfLatestToast());

        asha = FeeScreens.reload(asha);
        // Worked: the structure charges 1000 a month and the dates were moved back two months, so
        // the balance falls by 2000.
        assertEquals(ashaBefore - 2000, asha.getBalance(), 0.001);
        List<FeeGeneration> generations = FeeScreens.generations(asha);
        long last = generations.get(generations.size() - 1).getDate();
        // The newest generation record carries the student's due date and falls in the current
        // month.
        assertEquals(asha.getDueDate(), last);
        assertEquals(0, Utility.getMonthGapBetweenTwoDates(last, new Date().getTime()));
        // The newest ledger row holds a single month's charge, stored as a paid amount of -1000.
        assertEquals(-1000.0, FeeScreens.ledger(asha).get(0).getPaidAmount(), 0.001);
        // Ravi was not chosen
        assertEquals(2, Utility.getMonthGapBetweenTwoDates(FeeScreens.generations(ravi).get(FeeScreens.generations(ravi).size() - 1).getDate(), new Date().getTime()));
    }

    @Test
    public void dailyRunAtHomeGeneratesByEachModesMonthGapOncePerDay() {
        AppTestSupport.setUpInstitute();
        // A 10 % percentage offer, given to the monthly student as repeating so that it applies to
        // every charge.
        Offer sibling = FeeScreens.offer("Sibling", "Percentage(%)", 10);
        Student monthly = allotted("Monthly", 1L, 1000, sibling, true);
        Student quarterly = allotted("Quarterly", 2L, 3000, null, false);
        Student yearly = allotted("Yearly", 4L, 12000, null, false);
        // Generation dates move back by 2, 4 and 4 months before the home screen starts the daily
        // run.
        FeeScreens.monthsPass(monthly, 2);
        FeeScreens.monthsPass(quarterly, 4);
        FeeScreens.monthsPass(yearly, 4);

        // Opening the home screen is what triggers the daily generation checked below.
        AppTestSupport.home();

        // monthly: two dues of 1000 less the repeating 10 %
        monthly = FeeScreens.reload(monthly);
        // Worked: 1000 less 10 % is 900; the first charge plus two for the two passed months makes
        // three, so -2700.
        assertEquals(-900.0 * 3, monthly.getBalance(), 0.001);
        List<FeeTransaction> ledger = FeeScreens.ledger(monthly);
        assertEquals(3, ledger.size());
        double lowest = 0;
        for (FeeTransaction row : ledger) {
            assertEquals(-900.0, row.getPaidAmount(), 0.001);
            // The running due amount reaches -2700 on the row that took the balance lowest.
            lowest = Math.min(lowest, row.getDueAmount());
        }
        assertEquals(-2700.0, lowest, 0.001);
        // quarterly: 4 months hold one gap of 3
        quarterly = FeeScreens.reload(quarterly);
        // Worked: 3000 at allotment plus one more 3000 for the single full three-month gap in four
        // months gives -6000.
        assertEquals(-6000.0, quarterly.getBalance(), 0.001);
        List<FeeGeneration> quarters = FeeScreens.generations(quarterly);
        assertEquals(3, Utility.getMonthGapBetweenTwoDates(quarters.get(0).getDate(), quarters.get(1).getDate()));
        // The student's due date becomes the date of the second generation record.
        assertEquals(quarters.get(1).getDate(), quarterly.getDueDate());
        // yearly: nothing due yet
        assertEquals(-12000.0, FeeScreens.reload(yearly).getBalance(), 0.001);
        // After a run, the key feegenerated in MySP holds today's date in the app's standard
        // format.
        assertEquals(Utility.getStandardDateString(AppTestSupport.app(), new Date().getTime()),
                AppTestSupport.app().getSharedPreferences("MySP", Context.MODE_PRIVATE).getString("feegenerated", null));

        // the same day, a second start generates nothing more
        FeeScreens.monthsPass(monthly, 1);
        // A further month was moved into the past, yet the balance stays at -2700, so the marker
        // holds the run back.
        AppTestSupport.home();
        assertEquals(-2700.0, FeeScreens.reload(monthly).getBalance(), 0.001);

        // the next day it runs again
        AppTestSupport.app().getSharedPreferences("MySP", Context.MODE_PRIVATE).edit()
                .putString("feegenerated", Utility.getStandardDateString(AppTestSupport.app(), new Date().getTime() - 86400000L)).commit();
        // With the marker set to yesterday (now less 86400000 ms, one day) the run happens, and
        // the month moved back earlier adds one more 900: -2700 - 900 = -3600.
        AppTestSupport.home();
        assertEquals(-3600.0, FeeScreens.reload(monthly).getBalance(), 0.001);
    }
}
