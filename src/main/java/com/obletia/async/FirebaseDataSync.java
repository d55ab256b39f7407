/*
 * First step of the sync chain started with a progress dialog. It fetches all remote data for the
 * profile in the background. If the profile already existed, it passes the same dialog to
 * SyncLocalDataWithFirebase, which hands it on to SyncFirebaseDataWithLocal; that last task
 * dismisses the dialog and opens MainActivity. Otherwise it dismisses the dialog here.
 */
package com.obletia.async;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.obletia.entity.UserProfile;
import com.obletia.firebase.FirebaseSyncService;

public class FirebaseDataSync extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private UserProfile userProfile;
    private Dialog progressDialog;
    private boolean alreadyExist;

    public FirebaseDataSync(Activity activity, UserProfile userProfile, Dialog progressDialog,boolean alreadyExist) {
        this.activity = activity;
        this.userProfile = userProfile;
        this.progressDialog = progressDialog;
        this.alreadyExist = alreadyExist;
    }

    @Override
    protected String doInBackground(Void... voids) {
        FirebaseSyncService.getAllData(activity, userProfile);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // With no dialog, nothing follows the fetch: no chained sync starts and no screen change
        // happens.
        if (progressDialog!=null) {
            if (alreadyExist) {
                SyncLocalDataWithFirebase syncLocalDataWithFirebase = new SyncLocalDataWithFirebase(activity, userProfile, progressDialog);
                syncLocalDataWithFirebase.execute();
            } else {
                progressDialog.dismiss();
            }
        }
    }

}
