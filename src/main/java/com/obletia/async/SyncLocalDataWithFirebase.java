/*
 * Pushes local data to Firebase in the background, and then always starts
 * SyncFirebaseDataWithLocal so that remote data is pulled back down. A progress dialog is handed
 * on when one was given, so the final task can dismiss it and restart MainActivity.
 */
package com.obletia.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.obletia.entity.UserProfile;
import com.obletia.firebase.LocalSyncService;

@SuppressLint("StaticFieldLeak")
public class SyncLocalDataWithFirebase extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private UserProfile userProfile;
    private Dialog progressDialog;

    public SyncLocalDataWithFirebase(Activity activity, UserProfile userProfile) {
        this.activity = activity;
        this.userProfile = userProfile;
    }

    /**
     * Package-private, so only tasks in this package can start the dialog-carrying form of the
     * chain.
     */
    SyncLocalDataWithFirebase(Activity activity, UserProfile userProfile, Dialog progressDialog) {
        this.activity = activity;
        this.userProfile = userProfile;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Only the activity is needed for the upload; the profile is kept just to pass on to the
        // next task.
        LocalSyncService.sync(activity);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // A dialog is passed on only when present, so the final task can tell a UI-driven sync
        // from a background one.
        if (progressDialog != null) {
            SyncFirebaseDataWithLocal syncFirebaseDataWithLocal = new SyncFirebaseDataWithLocal(activity,userProfile,progressDialog);
            syncFirebaseDataWithLocal.execute();
        } else {
            SyncFirebaseDataWithLocal syncFirebaseDataWithLocal = new SyncFirebaseDataWithLocal(activity, userProfile);
            syncFirebaseDataWithLocal.execute();
        }
    }
}
