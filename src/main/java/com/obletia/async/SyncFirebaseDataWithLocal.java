/*
 * Pulls remote data into local storage in the background and closes the sync chain. When a
 * progress dialog was passed in, it opens MainActivity, finishes the current activity and
 * dismisses the dialog. Without a dialog it only syncs.
 */
package com.obletia.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.obletia.activities.MainActivity;
import com.obletia.entity.UserProfile;
import com.obletia.firebase.FirebaseSyncService;

@SuppressLint("StaticFieldLeak")
public class SyncFirebaseDataWithLocal extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private UserProfile userProfile;
    private Dialog progressDialog;

    public SyncFirebaseDataWithLocal(Activity activity, UserProfile userProfile) {
        this.activity = activity;
        this.userProfile = userProfile;
    }
    public SyncFirebaseDataWithLocal(Activity activity, UserProfile userProfile, Dialog progressDialog) {
        this.activity = activity;
        this.userProfile = userProfile;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(Void... voids) {
        FirebaseSyncService.sync(activity,userProfile);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog!=null) {
            // Starting MainActivity before finish() gives the user somewhere to land, and the
            // dialog is dismissed last, after the screen change has been started.
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
            progressDialog.dismiss();
        }
    }
}
