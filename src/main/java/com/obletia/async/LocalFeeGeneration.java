/*
 * Generates fees for the students the profile makes due, in the background. Afterwards it starts
 * SyncLocalDataWithFirebase without a dialog, so the chain syncs both ways but never restarts
 * MainActivity.
 */
package com.obletia.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.obletia.entity.UserProfile;
import com.obletia.services.FeeGenerationService;

@SuppressLint("StaticFieldLeak")
public class LocalFeeGeneration extends AsyncTask<Void, Void, String> {

    private Activity activity;
    private UserProfile userProfile;
    public LocalFeeGeneration(Activity activity, UserProfile userProfile) {
        this.activity = activity;
        this.userProfile = userProfile;
    }

    @Override
    protected String doInBackground(Void... voids) {
        FeeGenerationService.searchStudentForFeeGeneration(activity,userProfile);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        SyncLocalDataWithFirebase syncLocalDataWithFirebase = new SyncLocalDataWithFirebase(activity,userProfile);
        syncLocalDataWithFirebase.execute();
    }
}
