/*
 * Walks the two-step fee allotment screen. Step one picks a class and ticks students. Step two
 * picks a fee structure, a due day and an optional offer, then allocates. pickOffer follows the
 * offer field into OfferListActivity, taps the named row and hands the result back to home. After
 * allocation, FeeScreens.reload, ledger and generations read back the student, its fee
 * transactions and its fee generation records. The tests cover a percentage offer, a flat offer
 * refused because it is not below the total, and the toast shown for each missing choice.
 */
package com.obletia.fees;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.activities.OfferListActivity;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Offer;
import com.obletia.entity.Student;
import com.obletia.fragment.FeeAllotmentFragment;
import com.obletia.services.OfferService;
import com.obletia.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeeAllotmentTest {

    /**
     * Each row is a CheckBox labelled with a student's name. The first exact match is ticked, and
     * the test fails if no row matches.
     */
    private static void tick(RecyclerView students, String name) {
        for (int i = 0; i < students.getAdapter().getItemCount(); i++) {
            CheckBox box = (CheckBox) FeeScreens.row(students, i);
            if (box.getText().toString().equals(name)) {
                box.setChecked(true);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Taps the offer field, taps the named offer in the list that opens, and comes back with it. */
    private static void pickOffer(MainActivity home, View screen, String offerName) {
        // Tapping the offer field starts OfferListActivity instead of editing text, and the shadow
        // captures the started intent.
        screen.findViewById(R.id.offerEditText).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OfferListActivity.class.getName(), started.getComponent().getClassName());
        // The offers are loaded with the intent's selectedOfferId extra (0 if absent). Index i in
        // this list is taken as the row position in the activity.
        List<Offer> shown = OfferService.getAllOffers(home, started.getLongExtra("selectedOfferId", 0));
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getName().equals(offerName)) {
                // The activity is built from the captured intent, so it gets the same extras.
                OfferListActivity offers = Robolectric.buildActivity(OfferListActivity.class, started).setup().get();
                FeeScreens.row(offers.findViewById(R.id.recycleView), i).performClick();
                assertTrue(offers.isFinishing());
                // Passes the offer activity's result code and intent back to home, as a real
                // return would, then idles so pending work runs.
                shadowOf(home).receiveResult(started, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError(offerName + " not offered");
    }

    @Test
    public void allotStructureDueDayAndOfferToChosenStudents() {
        AppTestSupport.setUpInstitute();
        // The Standard structure has parts of 600 and 400, a total of 1000.
        FeeStructure standard = FeeScreens.structure("Standard", 1L, 600, 400);
        FeeScreens.offer("Sibling", "Percentage(%)", 10);
        Student asha = FeeScreens.enrol("Asha", 1L, "+919811111111", "");
        Student ravi = FeeScreens.enrol("Ravi", 1L, "+919822222222", "");
        MainActivity home = AppTestSupport.home();

        FeeAllotmentFragment allotment = (FeeAllotmentFragment) AppTestSupport.drawer(home, R.id.fee_allotment_menu);
        View v = allotment.getView();
        // Spinner position 1 picks a class; at position 0 nothing is chosen, as the last test
        // shows.
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 1);
        RecyclerView students = v.findViewById(R.id.recycleView);
        assertEquals(2, students.getAdapter().getItemCount());
        tick(students, "Asha");
        v.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.step2_layout).getVisibility());

        FeeScreens.pick((Spinner) v.findViewById(R.id.feeStructSpinner), 1);
        // Due-day position 5 gives day 5 of the month, as the assertions below confirm.
        FeeScreens.pick((Spinner) v.findViewById(R.id.paymentDateSpinner), 5);
        pickOffer(home, v, "Sibling");
        assertEquals("Sibling", ((EditText) v.findViewById(R.id.offerEditText)).getText().toString());
        ((CheckBox) v.findViewById(R.id.recursiveOfferCheckBox)).setChecked(true);
        v.findViewById(R.id.btnAllocate).performClick();
        assertEquals(home.getString(R.string.fee_allocated_successfully), ShadowToast.getTextOfLatestToast());

        asha = FeeScreens.reload(asha);
        assertEquals(standard.getId(), asha.getFeeStructureId());
        assertEquals(5, asha.getDayOfMonth());
        assertTrue(asha.getRepeating());
        // The due date must match Utility's day-5 date within one second.
        assertEquals(Utility.getDateByDay(5), asha.getDueDate(), 1000);
        // 1000 less 10 %
        assertEquals(-900.0, asha.getBalance(), 0.001);
        List<FeeTransaction> ledger = FeeScreens.ledger(asha);
        assertEquals(1, ledger.size());
        // The single ledger entry records the fee as -900 paid and -900 due, and it is locked
        // against editing.
        assertEquals(-900.0, ledger.get(0).getPaidAmount(), 0.001);
        assertEquals(-900.0, ledger.get(0).getDueAmount(), 0.001);
        assertEquals(home.getString(R.string.fee_generated), ledger.get(0).getDescription());
        assertFalse(ledger.get(0).getAllowEdit());
        List<FeeGeneration> generations = FeeScreens.generations(asha);
        assertEquals(1, generations.size());
        assertEquals(Utility.getDateByDay(5), generations.get(0).getDate(), 1000);

        // the one not chosen is untouched
        ravi = FeeScreens.reload(ravi);
        // Ravi was not ticked: his structure id stays 0, his balance 0 and his ledger empty.
        assertEquals(Long.valueOf(0L), ravi.getFeeStructureId());
        assertEquals(0.0, ravi.getBalance(), 0);
        assertTrue(FeeScreens.ledger(ravi).isEmpty());
    }

    @Test
    public void aRefusedOfferIsNotAllotted() {
        AppTestSupport.setUpInstitute();
        FeeScreens.structure("Standard", 1L, 1000);
        // A flat offer of 1000 is not below the 1000 total, so it is refused. The allotment then
        // goes ahead without an offer: offer id 0 and the full 1000 owed.
        FeeScreens.offer("Too big", "Flat Amount", 1000);
        Student asha = FeeScreens.enrol("Asha", 1L, "+919811111111", "");
        MainActivity home = AppTestSupport.home();
        View v = AppTestSupport.drawer(home, R.id.fee_allotment_menu).getView();
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 1);
        tick(v.findViewById(R.id.recycleView), "Asha");
        v.findViewById(R.id.btnNext).performClick();
        FeeScreens.pick((Spinner) v.findViewById(R.id.feeStructSpinner), 1);
        FeeScreens.pick((Spinner) v.findViewById(R.id.paymentDateSpinner), 28);

        pickOffer(home, v, "Too big");
        assertEquals(home.getString(R.string.offer_amount_error), ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.btnAllocate).performClick();

        asha = FeeScreens.reload(asha);
        assertEquals(Long.valueOf(0L), asha.getOfferId());
        assertEquals(-1000.0, asha.getBalance(), 0.001);
    }

    @Test
    public void eachStepRefusesWhatIsMissing() {
        AppTestSupport.setUpInstitute();
        FeeScreens.structure("Standard", 1L, 1000);
        FeeScreens.offer("Too big", "Flat Amount", 1000);
        FeeScreens.offer("Early bird", "Flat Amount", 300);
        Student asha = FeeScreens.enrol("Asha", 1L, "+919811111111", "");
        MainActivity home = AppTestSupport.home();
        // The expected messages pass through the replace helpers, so they match the profile's own
        // terms for class and student.
        String pleaseSelectClass = Utility.replaceClassCalledTerm(home, home.getString(R.string.please_select_class));
        String pleaseSelectStudent = Utility.replaceStudentCalledTerm(home, home.getString(R.string.please_select_student));

        FeeAllotmentFragment allotment = (FeeAllotmentFragment) AppTestSupport.drawer(home, R.id.fee_allotment_menu);
        View v = allotment.getView();
        // Step one checks the class, then the students; step two checks the structure, then the
        // due day. Each refusal is a toast.
        v.findViewById(R.id.btnNext).performClick();
        assertEquals(pleaseSelectClass, ShadowToast.getTextOfLatestToast());
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 1);
        v.findViewById(R.id.btnNext).performClick();
        assertEquals(pleaseSelectStudent, ShadowToast.getTextOfLatestToast());
        tick(v.findViewById(R.id.recycleView), "Asha");
        v.findViewById(R.id.btnNext).performClick();

        v.findViewById(R.id.btnAllocate).performClick();
        assertEquals(home.getString(R.string.please_select_fee_structure), ShadowToast.getTextOfLatestToast());
        FeeScreens.pick((Spinner) v.findViewById(R.id.feeStructSpinner), 1);
        v.findViewById(R.id.btnAllocate).performClick();
        assertEquals(home.getString(R.string.please_select_due_date), ShadowToast.getTextOfLatestToast());
        FeeScreens.pick((Spinner) v.findViewById(R.id.paymentDateSpinner), 28);

        // a flat offer must be below the total of 1000
        pickOffer(home, v, "Too big");
        assertEquals(home.getString(R.string.offer_amount_error), ShadowToast.getTextOfLatestToast());
        // A refused offer leaves the field empty, so a second offer can be picked.
        assertEquals("", ((EditText) v.findViewById(R.id.offerEditText)).getText().toString());
        pickOffer(home, v, "Early bird");
        v.findViewById(R.id.btnAllocate).performClick();

        asha = FeeScreens.reload(asha);
        assertEquals(28, asha.getDayOfMonth());
        // 1000 less the flat 300 leaves 700 owed, stored as -700. The allotment does not repeat
        // because the box was never ticked.
        assertEquals(-700.0, asha.getBalance(), 0.001);
        assertFalse(asha.getRepeating());
        // The first ledger entry falls due on day 28.
        assertEquals(Utility.getDateByDay(28), FeeScreens.ledger(asha).get(0).getDueDate(), 1000);
    }
}
