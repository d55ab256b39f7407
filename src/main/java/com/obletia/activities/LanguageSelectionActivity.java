/*
 * Lets a newly signed-in user pick the app language, after first loading or creating their
 * profile. onCreate reads the "mobileNo" extra and, if present, does one Firebase read of
 * <mobileNo>/UserProfile/1. The callback either builds a default profile or marks the found one as
 * existing, then saves it locally, saves it through DatabaseCRUDOperations and starts
 * FirebaseDataSync with the waiting dialog. Picking a radio button stores the language setting,
 * switches the locale and moves on through nextPage. The profile field is filled only by that
 * callback, so it is null until the read returns, and stays null when no number was passed.
 */
package com.obletia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.async.FirebaseDataSync;
import com.obletia.entity.Settings;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.helper.LocaleHelper;
import com.obletia.introduction.IntroductionActivity;
import com.obletia.services.SettingService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class LanguageSelectionActivity extends Activity {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Set true in the read callback when a stored profile was found, and passed on to
     * FirebaseDataSync.
     */
    boolean alreadyExist=false;
    /**
     * Profile that nextPage saves the language against; null until the Firebase callback assigns
     * it.
     */
    UserProfile userProfile=null;
    /**
     * Language setting that is loaded or built on each radio change and saved in nextPage.
     */
    Settings languageSetting;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection_layout);
        ButterKnife.bind(this);

       // Phone number handed over by the sign-in screen; both the Firebase path and a new profile
       // are keyed on it.
       final String mobileNo=getIntent().getStringExtra("mobileNo");

        // The waiting dialog stays up until the read is cancelled, no number was given, or it is
        // handed to FirebaseDataSync.
        progressDialog = Utility.showWaitingDialog(this);
        progressDialog.show();

        if(mobileNo!=null) {

            FirebaseDatabase dataBase = FirebaseDatabase.getInstance();
            // The profile sits under a node named by the phone number, at the fixed child "1".
            DatabaseReference databaseReference = dataBase.getReference(mobileNo).child("UserProfile").child("1");
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    userProfile = dataSnapshot.getValue(UserProfile.class);
                    // When no profile is stored, one is built with id 1 and Firebase id "1", and
                    // the default settings are attached to it.
                    if(userProfile==null)
                    {
                        userProfile = new UserProfile();
                        userProfile.setMobileNumber(mobileNo);
                        userProfile.setId(1L);
                        userProfile.setFirebaseId("1");
                        userProfile.setPro("pro");
                        userProfile.setVersion("3.9.3");
                        Utility.addDefaultSettings(LanguageSelectionActivity.this,userProfile);

                    }else
                    {
                        alreadyExist=true;
                        // The Firebase id is forced to "1" so that it matches the node read above.
                        userProfile.setFirebaseId("1");
                    }


                   // Both saves run before the sync task starts, so the task begins with the
                   // profile already stored.
                   UserProfileService.saveUserProfileLocally(LanguageSelectionActivity.this,userProfile);
                    new DatabaseCRUDOperations<UserProfile>(LanguageSelectionActivity.this, "UserProfile").saveOrUpdate(userProfile, userProfile.getMobileNumber());
                    new FirebaseDataSync(LanguageSelectionActivity.this,userProfile,progressDialog,alreadyExist).execute();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed read only closes the dialog, and userProfile stays null.
                    progressDialog.dismiss();
                }
            });

        } else {
            progressDialog.dismiss();
        }


        // Each check change reloads the stored language setting, or makes a new one keyed by
        // KEY_LANGUAGE when none exists, then sets "en" or "hi" according to the checked button.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

                languageSetting = SettingService.getSettingByKey(getApplicationContext(),SettingEnum.KEY_LANGUAGE.getKey());

                if(languageSetting==null){
                    languageSetting = new Settings();
                    languageSetting.setId(SettingEnum.KEY_LANGUAGE.getKey());
                }
            // Any other checked id changes nothing, and the user stays on this screen.
            switch (checkedId) {
                case R.id.radioButtonEngLang://En
                   languageSetting.setSettingValue("en");

                    LocaleHelper.setLocale(getApplicationContext(),"en");
                    nextPage();
                    break;

                case R.id.radioButtonHindiLang://Hi

                    languageSetting.setSettingValue("hi");
                    LocaleHelper.setLocale(getApplicationContext(),"hi");
                    nextPage();
                    break;
            }
        });

    }

    /**
     * Saves the chosen language against the current profile, then opens IntroductionActivity and
     * asks it for all permissions. finish removes this screen from the back stack.
     */
    private void nextPage()
    {

        SettingService.saveOrUpdateSetting(this,languageSetting,userProfile);
        Intent intent = new Intent(LanguageSelectionActivity.this, IntroductionActivity.class);
        intent.putExtra(MainActivity.ASK_FOR_ALL_PERMISSION,true);
        startActivity(intent);
        finish();

    }



}
