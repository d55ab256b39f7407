package com.obletia.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obletia.R;
import com.obletia.entity.UserProfile;
import com.obletia.network.ServiceGenerator;
import com.obletia.services.UserProfileService;

import java.io.IOException;

/**
 * Sends a scanned web-login code, with the profile's mobile number, to the web login server off
 * the main thread; on an answer it says so and leaves the scan screen.
 */
@SuppressLint("StaticFieldLeak")
public class ScanQRAsync extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final String scannedCode;

    public ScanQRAsync(Activity activity, String scannedCode) {
        this.activity = activity;
        this.scannedCode = scannedCode;
    }

    @Override
    protected String doInBackground(Void... voids) {
        UserProfile userProfile = UserProfileService.getUserProfile(activity.getApplicationContext());
        try {
            return ServiceGenerator.getApi().sendBarcode(scannedCode, userProfile.getMobileNumber()).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Toast.makeText(activity, activity.getString(R.string.web_login_success), Toast.LENGTH_LONG).show();
            activity.onBackPressed();
        }
    }
}
