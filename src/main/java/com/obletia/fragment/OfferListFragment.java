/*
 * Lists saved offers in a RecyclerView and lets the user create, edit or delete them through alert
 * dialogs. onCreateView loads the offers, the student list and the user profile, then passes
 * offerList to the adapter; the dialogs change that same list in place and call
 * notifyDataSetChanged afterwards. Create and edit share addCreateOfferDialog, which saves through
 * a DatabaseCRUDOperations built with "Offers" and the profile's mobile number, while edits to an
 * offer assigned to a student are refused with a message. selectedOfferMode is shared state, set
 * by the dialog's spinner and read when saving.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetro.comlibrary.ComplexListViewAdaptor;
import com.obletia.R;
import com.obletia.entity.Offer;
import com.obletia.entity.Student;
import com.obletia.entity.UserProfile;
import com.obletia.services.OfferService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class OfferListFragment extends Fragment {

    public static final String TAG = "OfferListFragment";
    /**
     * Offer modes in spinner order: index 0 is the percentage mode and index 1 the amount mode,
     * and addCreateOfferDialog relies on this when it preselects 0 or 1.
     */
    String[] offerModeList;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;
    ComplexListViewAdaptor complexListViewAdaptor;
    List<Offer> offerList;
    /**
     * Mode chosen in the open dialog's spinner; it starts as offerModeList[0] and is written to
     * the offer on save.
     */
    String selectedOfferMode;
    /**
     * Supplies the mobile number passed with every save and soft delete.
     */
    UserProfile userProfile;
    List<Student> studentList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        studentList = StudentService.getAllStudents(getActivity());
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        // Binding has to happen before alertMessage is used just below, since the bound fields are
        // null until then.
        ButterKnife.bind(this, view);
        // The class term and then the student term become the first and second arguments of the
        // alert message format.
        String[] alertTerms = {Utility.replaceClassCalledTerm(getActivity(), null), Utility.replaceStudentCalledTerm(getActivity(), null)};
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), (Object[]) alertTerms));
        setHasOptionsMenu(true);
        offerList = OfferService.getAllOffers(getActivity());
        getActivity().setTitle(R.string.offers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        complexListViewAdaptor = new ComplexListViewAdaptor(getActivity(), offerList);
        recyclerView.setAdapter(complexListViewAdaptor);
        // OfferService decides whether the offer is assigned to a student; if so only an
        // explanation is shown, otherwise the edit dialog opens prefilled.
        complexListViewAdaptor.setOnEditClickListener((v, modelItem) -> {
            FragmentActivity activity = getActivity();
            if (OfferService.isOfferAssignedToStudent(activity, (Offer) modelItem))
                cannotUpdateDialog(((Offer) modelItem));
            else
                addCreateOfferDialog(((Offer) modelItem));

        });
        complexListViewAdaptor.setOnDeleteClickListener((v, modelItem) -> addDeleteOfferDialog(((Offer) modelItem)));
        // The list is shown and the message layout hidden whatever the number of loaded offers.
        messageLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        offerModeList = new String[]{DatabaseConstants.OFFER_MODE_PERCENTAGE, DatabaseConstants.OFFER_MODE_AMOUNT};
        selectedOfferMode = offerModeList[0];
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.offer_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the create item is handled, opening the dialog with null for a new offer; any other
        // item returns false.
        switch (item.getItemId()) {
            case R.id.create_offer_menu:
                addCreateOfferDialog(null);
                return true;
        }
        return false;
    }

    /**
     * Opens the create dialog when offer is null and the edit dialog otherwise. A valid save
     * updates the given offer object itself, or a new Offer, then refreshes the list; invalid
     * input leaves the dialog open with an error on the field.
     */
    public void addCreateOfferDialog(Offer offer) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View createOfferView = inflater.inflate(R.layout.create_offer_dialog, null);
        builder.setView(createOfferView);
        Spinner spinner = createOfferView.findViewById(R.id.offer_mode_spinner);
        TextView offerValueEt = createOfferView.findViewById(R.id.offer_value_et);
        EditText offerNameEt = createOfferView.findViewById(R.id.offer_name_et);
        CheckBox dualFlagForOffer = createOfferView.findViewById(R.id.offer_flag);
        dualFlagForOffer.setText(Utility.replaceStudentCalledTerm(getContext(),getString(R.string.offer_checkbox)));
        ArrayAdapter<String> offerModeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, offerModeList);
        offerModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(offerModeAdapter);


        if (offer != null) {
            builder.setTitle(R.string.update_offer);
            offerNameEt.setText(offer.getName());
            offerValueEt.setText(String.valueOf(offer.getValue()));
            // The stored mode is mapped to a spinner index: percentage gives 0 and any other mode
            // gives 1, each with the matching icon on the value field.
            if (offer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_PERCENTAGE)) {
                spinner.setSelection(0);
                offerValueEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_percentage, 0, 0, 0);
            } else {
                spinner.setSelection(1);
                offerValueEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fee_settings_icon, 0, 0, 0);
            }
        } else
            builder.setTitle(R.string.create_offer);

        // Each selection updates the shared selectedOfferMode and swaps the value field's icon, so
        // the saved mode is whatever the spinner last reported.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                selectedOfferMode = offerModeList[position];
                if (selectedOfferMode.equalsIgnoreCase(DatabaseConstants.OFFER_MODE_PERCENTAGE))
                    offerValueEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_percentage, 0, 0, 0);
                else
                    offerValueEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fee_settings_icon, 0, 0, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Add action buttons
        builder.setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons got null listeners and the positive one is replaced here, after show(),
        // because getButton returns the button only once the dialog is shown. A listener set this
        // way stops the dialog closing on its own, so failed validation keeps it open.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Checks run in order and stop at the first failure: an empty name, then an empty
            // value or one that Utility.parseAmount reads as zero or less.
            if (offerNameEt.getText().toString().isEmpty()) {
                offerNameEt.setError(getString(R.string.error_offer_name));
                offerNameEt.requestFocus();
            } else if (offerValueEt.getText().toString().isEmpty() || Utility.parseAmount(offerValueEt.getText().toString()) <= 0) {
                offerValueEt.setError(getString(R.string.error_offer_value));
                offerValueEt.requestFocus();
            } else {
                // Editing reuses the passed object, so its existing id and other fields reach
                // saveOrUpdate together with the new name, mode and value.
                Offer savedOffer = offer;
                if(savedOffer==null)
                    savedOffer=new Offer();
                savedOffer.setName(offerNameEt.getText().toString().trim());
                savedOffer.setMode(selectedOfferMode);
                savedOffer.setValue(Double.parseDouble(offerValueEt.getText().toString()));
                DatabaseCRUDOperations<Offer> databaseCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Offers");
                // The id returned by saveOrUpdate is stored back on the offer.
                savedOffer.setId(databaseCRUDOperations.saveOrUpdate(savedOffer,userProfile.getMobileNumber()));
                // For an edit, savedOffer is the same object as offer, so removing and re-adding
                // moves it to the end of the list; for example, editing the first of three offers
                // leaves it third.
                if (offer != null)
                    offerList.remove(offer);
                offerList.add(savedOffer);
                complexListViewAdaptor.notifyDataSetChanged();
                alertDialog.dismiss();
                Toast.makeText(getActivity(), " \"" + savedOffer.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Explains why an assigned offer cannot be edited: the quoted offer name and the section term
     * are the format's two arguments, and the single button only closes the dialog.
     */
    public void cannotUpdateDialog(Offer item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.update_offer);
        String[] messageArgs = {"\"" + item.getName() + "\"", Utility.replaceSectionCalledTerm(getActivity(), null)};
        builder.setMessage(MessageFormat.format(getString(R.string.cannot_update_offer_alert), (Object[]) messageArgs))
                .setPositiveButton(android.R.string.ok, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation. As in the create dialog, the positive listener is attached after
     * show() because the button exists only then, and it runs the delete.
     */
    public void addDeleteOfferDialog(Offer item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.delete_offer)));
        builder.setMessage(getString(R.string.delete_offer_alert) + " \"" + item.getName() + "\" ?")
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> deleteOffer(item, alertDialog));
    }

    /**
     * Deletes softly: the offer is flagged deleted and saved again rather than removed from
     * storage. It is then dropped from offerList and the adapter refreshed before the dialog is
     * dismissed.
     */
    private void deleteOffer(Offer item, AlertDialog alertDialog) {
        DatabaseCRUDOperations<Offer> databaseCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Offers");
        item.setDeleted(true);
        databaseCRUDOperations.saveOrUpdate(item,userProfile.getMobileNumber());
        offerList.remove(item);
        complexListViewAdaptor.notifyDataSetChanged();
        Toast.makeText(getActivity(), " \"" + item.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
        alertDialog.dismiss();
    }

}
