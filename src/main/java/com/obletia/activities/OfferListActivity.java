/*
 * Shows the stored offers in a list and lets the user create, edit, delete or pick one, returning
 * the picked offer's id to the caller. onCreate loads the profile and the offers, wires the
 * adapter's edit, delete and row-click callbacks, and sets the mode choices to percentage or
 * amount. Edit opens the create/update dialog only for an offer not assigned to a student;
 * otherwise it shows an explanation dialog. Saving and deleting both go through
 * DatabaseCRUDOperations on "Offers", keyed by the profile's mobile number. A successful save,
 * like a row click, ends in sendData, which sets RESULT_OK and finishes.
 */
package com.obletia.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class OfferListActivity extends AppCompatActivity {
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    /**
     * Adapter over offerList; deleteOffer removes the offer from that same list and then notifies
     * the adapter.
     */
    ComplexListViewAdaptor complexListViewAdaptor;
    /**
     * Mode used by the next save. Only the dialog spinner changes it, it carries over between
     * dialogs, and it starts as percentage.
     */
    String selectedOfferMode;
    List<Offer> offerList;
    UserProfile userProfile;
    /**
     * Spinner choices, with index 0 for percentage and 1 for amount; the edit dialog relies on
     * these positions when it preselects a mode.
     */
    String[] offerModeList;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    List<Student> studentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_offer_list_layout);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        studentList = StudentService.getAllStudents(this);
        Utility.loadHomepageAd(this);

        userProfile = UserProfileService.getUserProfile(getApplicationContext());
        // Without a "selectedOfferId" extra, the id passed is 0.
        offerList = OfferService.getAllOffers(OfferListActivity.this, getIntent().getLongExtra("selectedOfferId", 0));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        complexListViewAdaptor = new ComplexListViewAdaptor(this, offerList);
        recyclerView.setAdapter(complexListViewAdaptor);
        // An offer already assigned to a student cannot be edited; the user only sees a message.
        complexListViewAdaptor.setOnEditClickListener((view, object) -> {
            Offer offer = (Offer) object;
            if (OfferService.isOfferAssignedToStudent(this, offer)) {
                cannotUpdateDialog(offer);
            } else {
                addCreateOfferDialog(offer);
            }
        });
        complexListViewAdaptor.setOnDeleteClickListener((view, object) -> {
            Offer offer = (Offer) object;
            addDeleteOfferDialog(offer);
        });

        complexListViewAdaptor.setOnLayoutClickListener((view, object) -> {
            Offer offer = (Offer) object;
            sendData(offer);
        });
        // The list is shown and the message layout hidden whether or not any offers were loaded.
        messageLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        offerModeList = new String[]{DatabaseConstants.OFFER_MODE_PERCENTAGE, DatabaseConstants.OFFER_MODE_AMOUNT};
        selectedOfferMode = offerModeList[0];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.offer_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's create entry opens an empty dialog, and the home arrow behaves like back.
        switch (item.getItemId()) {
            case R.id.create_offer_menu: {
                addCreateOfferDialog(null);
                break;
            }
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        // Returns false for every item, whether it was handled or not.
        return false;
    }

    public void cannotUpdateDialog(Offer offer) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.update_offer);
        // The quoted offer name and the app's term for students fill the two slots of the alert
        // text.
        String[] messageArgs = new String[]{"\"" + offer.getName() + "\"", Utility.replaceStudentsCalledTerms(this, null)};
        // The cast passes the array as the format's argument list, not as a single argument.
        alertBuilder.setMessage(MessageFormat.format(getString(R.string.cannot_update_offer_alert), (Object[]) messageArgs))
                .setPositiveButton(android.R.string.ok, null);
        alertBuilder.create().show();

    }

    /**
     * One dialog serves both cases. With an offer it is prefilled as an update; with null it
     * creates a new offer and shows the all-students checkbox.
     */
    public void addCreateOfferDialog(Offer offer) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        LayoutInflater offerInflater = getLayoutInflater();
        View offerView = offerInflater.inflate(R.layout.create_offer_dialog, null);
        alertBuilder.setView(offerView);
        Spinner offerSpinner = offerView.findViewById(R.id.offer_mode_spinner);
        TextView offerValue = offerView.findViewById(R.id.offer_value_et);
        EditText offerName = offerView.findViewById(R.id.offer_name_et);
        CheckBox offerAllStudent = offerView.findViewById(R.id.offer_flag);
        offerAllStudent.setText(Utility.replaceStudentCalledTerm(this,getString(R.string.offer_checkbox)));
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, offerModeList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        offerSpinner.setAdapter(arrayAdapter);
        if (offer != null) {
            alertBuilder.setTitle(R.string.update_offer);
            offerName.setText(offer.getName());
            offerValue.setText(String.valueOf(offer.getValue()));
            // Any mode other than percentage is shown as amount, at index 1, with the fee icon.
            if (offer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_PERCENTAGE)) {
                offerSpinner.setSelection(0);
                offerValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_percentage, 0, 0, 0);
            } else {
                offerSpinner.setSelection(1);
                offerValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fee_settings_icon, 0, 0, 0);
            }
        } else {
            offerAllStudent.setVisibility(View.VISIBLE);
            alertBuilder.setTitle(R.string.create_offer);
        }
        // Choosing a mode updates selectedOfferMode and swaps the value field's icon between the
        // percentage and fee icons.
        offerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedOfferMode = offerModeList[position];
                if (selectedOfferMode.equalsIgnoreCase(DatabaseConstants.OFFER_MODE_PERCENTAGE)) {
                    offerValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_percentage, 0, 0, 0);
                } else {
                    offerValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fee_settings_icon, 0, 0, 0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The buttons get null listeners here, and the positive one is replaced after show(), so a
        // failed check leaves the dialog open.
        alertBuilder.setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alert = alertBuilder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            // Copied into a local so that a new Offer can be assigned to it when creating.
            Offer offer1 = offer;
            if (offerName.getText().toString().isEmpty()) {
                offerName.setError(getString(R.string.error_offer_name));
                offerName.requestFocus();
            } else if (offerValue.getText().toString().isEmpty() || Utility.parseAmount(offerValue.getText().toString()) <= 0) {
                offerValue.setError(getString(R.string.error_offer_value));
                offerValue.requestFocus();
            } else {
                if (offer1 == null)
                    offer1 = new Offer();
                // The flag is only ever set to true here; an unchecked box leaves the offer's
                // current value unchanged.
                if (offerAllStudent.isChecked()) {
                    offer1.setForSingleStudent(true);
                }
                offer1.setName(offerName.getText().toString().trim());
                offer1.setMode(selectedOfferMode);
                offer1.setValue(Double.parseDouble(offerValue.getText().toString()));
                DatabaseCRUDOperations<Offer> databaseCRUDOperations = new DatabaseCRUDOperations<>(OfferListActivity.this, "Offers");
                // The return value of saveOrUpdate becomes the offer's id, so a new offer already
                // has an id when sendData returns it.
                offer1.setId(databaseCRUDOperations.saveOrUpdate(offer1, userProfile.getMobileNumber()));
                Toast.makeText(OfferListActivity.this, " \"" + offer1.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
                alert.dismiss();
                sendData(offer1);
            }
        });
    }

    public void addDeleteOfferDialog(Offer offer) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.delete_offer));
        alertBuilder.setMessage(getString(R.string.delete_offer_alert) + " \"" + offer.getName() + "\" ?")
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alert = alertBuilder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> deleteOffer(offer, alert));
    }

    /**
     * Deleting sets a flag and saves the offer through saveOrUpdate. The offer is then dropped
     * from the in-memory list and the adapter is refreshed.
     */
    private void deleteOffer(Offer offer, AlertDialog alert) {
        DatabaseCRUDOperations<Offer> databaseCRUDOperations = new DatabaseCRUDOperations<>(OfferListActivity.this, "Offers");
        offer.setDeleted(true);
        databaseCRUDOperations.saveOrUpdate(offer, userProfile.getMobileNumber());
        offerList.remove(offer);
        complexListViewAdaptor.notifyDataSetChanged();
        Toast.makeText(OfferListActivity.this, " \"" + offer.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
        alert.dismiss();
    }


    /**
     * Returns the offer's id as "offerId" with RESULT_OK and closes this screen.
     */
    public void sendData(Offer offer) {

        Intent intent = new Intent();
        intent.putExtra("offerId", offer.getId());
        setResult(RESULT_OK, intent);
        finish();

    }


}
