/*
 * Covers offers both through the offer list in the drawer and through OfferListActivity, which
 * picks an offer and hands its id back. Offers are made and edited in one dialog whose mode
 * spinner stores entry 0 as "Percentage(%)" and entry 1 as "Flat Amount". Deleting only marks an
 * offer deleted. An offer given to a student for every fee can no longer be edited. An offer made
 * for a single student is handed back to the caller but left out of the general list.
 */
package com.obletia.fees;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.activities.OfferListActivity;
import com.obletia.entity.Offer;
import com.obletia.entity.Student;
import com.obletia.fragment.OfferListFragment;
import com.obletia.services.FeeGenerationService;
import com.obletia.services.OfferService;
import com.obletia.util.DatabaseCRUDOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    /**
     * The looper is idled first so that a dialog posted by the last tap is shown before it is
     * fetched.
     */
    private static AlertDialog dialog() {
        FeeScreens.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills name, mode and value, then confirms; after a refusal the same dialog stays open for
     * another fill.
     */
    private static void fill(AlertDialog dialog, String name, int mode, String value) {
        ((EditText) dialog.findViewById(R.id.offer_name_et)).setText(name);
        FeeScreens.pick((Spinner) dialog.findViewById(R.id.offer_mode_spinner), mode);
        ((TextView) dialog.findViewById(R.id.offer_value_et)).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void createEditAndSoftDeleteOffers() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        OfferListFragment offers = (OfferListFragment) AppTestSupport.drawer(home, R.id.offers_menu);
        RecyclerView list = offers.getView().findViewById(R.id.recycleView);

        // Each create opens a fresh dialog, so the toolbar item is tapped once per offer.
        FeeScreens.menu(offers, R.id.create_offer_menu);
        fill(dialog(), "Sibling", 0, "10");
        FeeScreens.menu(offers, R.id.create_offer_menu);
        fill(dialog(), "Early bird", 1, "200");
        // Both offers appear in the list without the screen being reopened.
        assertEquals(2, list.getAdapter().getItemCount());

        List<Offer> saved = OfferService.getAllOffers(home);
        // Worked: entry 0 was picked for Sibling and entry 1 for Early bird.
        assertEquals("Percentage(%)", saved.get(0).getMode());
        assertEquals(10.0, saved.get(0).getValue(), 0);
        assertEquals("Flat Amount", saved.get(1).getMode());
        assertEquals(200.0, saved.get(1).getValue(), 0);

        // edit "Sibling" from its row: the dialog opens with its values
        FeeScreens.row(list, 0).findViewById(R.id.edit_image).performClick();
        // The edit dialog comes up filled with the offer's stored name.
        AlertDialog edit = dialog();
        assertEquals("Sibling", ((EditText) edit.findViewById(R.id.offer_name_et)).getText().toString());
        ((TextView) edit.findViewById(R.id.offer_value_et)).setText("15");
        // Only the value is changed; the assertions show the mode is kept.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(15.0, OfferService.getOfferById(home, saved.get(0).getId()).getValue(), 0);
        assertEquals("Percentage(%)", OfferService.getOfferById(home, saved.get(0).getId()).getMode());

        // delete "Early bird", which is now the first row: it stays stored, marked deleted
        FeeScreens.row(list, 0).findViewById(R.id.delete_image).performClick();
        // The delete icon asks first, and confirming deletes.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(" \"Early bird\" " + home.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        // Worked: the list drops from 2 rows to 1, while the offer loaded by id still exists with
        // its deleted flag set.
        assertTrue(OfferService.getOfferById(home, saved.get(1).getId()).getDeleted());
        // getAllOffers leaves out the deleted offer.
        assertEquals(1, OfferService.getAllOffers(home).size());
    }

    @Test
    public void offerNeedsNameAndValueAndIsLockedOnceRepeatingForAStudent() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        OfferListFragment offers = (OfferListFragment) AppTestSupport.drawer(home, R.id.offers_menu);

        FeeScreens.menu(offers, R.id.create_offer_menu);
        AlertDialog create = dialog();
        // An empty name is refused with an error on the name field.
        fill(create, "", 0, "10");
        assertEquals(home.getString(R.string.error_offer_name), ((EditText) create.findViewById(R.id.offer_name_et)).getError().toString());
        // A value of 0 is refused with an error on the value field.
        fill(create, "Sibling", 0, "0");
        assertEquals(home.getString(R.string.error_offer_value), ((TextView) create.findViewById(R.id.offer_value_et)).getError().toString());
        // After both refusals the dialog is still open and nothing has been saved.
        assertTrue(create.isShowing());
        assertTrue(OfferService.getAllOffers(home).isEmpty());
        // Dismissed by hand so that the next dialog fetched is a new one.
        create.dismiss();

        // an offer given to a student for every fee can no longer change
        Offer sibling = FeeScreens.offer("Sibling", "Percentage(%)", 10);
        Student asha = FeeScreens.enrol("Asha", 1L, "+919811111111", "");
        asha.setFeeStructureId(FeeScreens.structure("Standard", 1L, 1000).getId());
        asha.setOfferId(sibling.getId());
        // Repeating applies the offer to every fee, which is what locks it.
        asha.setRepeating(true);
        asha.setDayOfMonth(5);
        new DatabaseCRUDOperations<Student>(home, "Students").saveOrUpdate(asha, AppTestSupport.MOBILE);
        // The first fee is generated with the offer, after which the offer counts as assigned.
        FeeGenerationService.generateFees(home, asha, AppTestSupport.profile(), true);
        assertTrue(OfferService.isOfferAssignedToStudent(home, sibling));

        // The drawer is used again so the list is built after the offer was assigned.
        offers = (OfferListFragment) AppTestSupport.drawer(home, R.id.offers_menu);
        FeeScreens.row(offers.getView().findViewById(R.id.recycleView), 0).findViewById(R.id.edit_image).performClick();
        // A message dialog naming the offer in quotes comes up instead of the edit form.
        AlertDialog refusal = dialog();
        assertTrue(((TextView) refusal.findViewById(android.R.id.message)).getText().toString().contains("\"Sibling\""));
        assertEquals(null, refusal.findViewById(R.id.offer_name_et));
        // The stored value stays at 10.
        assertEquals(10.0, OfferService.getOfferById(home, sibling.getId()).getValue(), 0);
    }

    @Test
    public void offerListActivityHandsBackPickedOrNewOffer() {
        AppTestSupport.setUpInstitute();
        Offer sibling = FeeScreens.offer("Sibling", "Percentage(%)", 10);
        // Both activities below start from this same intent, with no offer chosen (id 0).
        Intent start = new Intent(AppTestSupport.app(), OfferListActivity.class).putExtra("selectedOfferId", 0L);

        OfferListActivity picker = Robolectric.buildActivity(OfferListActivity.class, start).setup().get();
        // Tapping a row picks it: the activity finishes with RESULT_OK and the offer's id in the
        // extra offerId.
        FeeScreens.row(picker.findViewById(R.id.recycleView), 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals((long) sibling.getId(), shadowOf(picker).getResultIntent().getLongExtra("offerId", 0));

        OfferListActivity creator = Robolectric.buildActivity(OfferListActivity.class, start).setup().get();
        // The toolbar item is called directly on a second instance.
        creator.onOptionsItemSelected(new RoboMenuItem(R.id.create_offer_menu));
        AlertDialog create = dialog();
        // The single-student flag is shown in the dialog opened from this activity, and clicking
        // it marks the offer for one student.
        View single = create.findViewById(R.id.offer_flag);
        assertEquals(View.VISIBLE, single.getVisibility());
        single.performClick();
        fill(create, "Scholarship", 1, "300");
        // Saving from this activity also sets the result intent, carrying the new offer's id.
        long newId = shadowOf(creator).getResultIntent().getLongExtra("offerId", 0);
        Offer scholarship = OfferService.getOfferById(creator, newId);
        assertEquals("Scholarship", scholarship.getName());
        assertEquals("Flat Amount", scholarship.getMode());
        assertTrue(scholarship.getForSingleStudent());
        // a single student's offer is not offered to others
        List<Offer> offered = OfferService.getAllOffers(creator);
        // Worked: two offers are stored, but only Sibling is listed.
        assertEquals(1, offered.size());
        assertEquals(sibling.getId(), offered.get(0).getId());
    }
}
