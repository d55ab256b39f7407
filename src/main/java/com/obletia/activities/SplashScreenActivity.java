package com.obletia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;

import java.util.List;

/**
 * The launcher. A first run goes to phone sign-in (RegisterActivity). Once the introduction has
 * left a profile with an organisation name and at least one class, it opens MainActivity, passing
 * on from_notification so that a tap on the expiry notification lands on the subscription screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserProfile userProfile = UserProfileService.getUserProfile(getApplicationContext());
        List<StudentClass> classes = StudentClassService.getAllBatches(getApplicationContext());
        Intent intent;
        if (userProfile.getOrganizationName() != null && !userProfile.getOrganizationName().isEmpty()
                && classes != null && !classes.isEmpty()) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("from_notification", getIntent().getIntExtra("from_notification", 0));
        } else {
            intent = new Intent(this, RegisterActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
