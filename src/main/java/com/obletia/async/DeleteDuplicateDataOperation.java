/*
 * Runs the utility that deletes duplicate settings for one user profile on a background thread. It
 * reports nothing back to the caller.
 */
package com.obletia.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.obletia.entity.UserProfile;
import com.obletia.util.Utility;

public class DeleteDuplicateDataOperation extends AsyncTask<Void, Void, Boolean> {
    private Activity activity;
    private UserProfile userProfile;

    public DeleteDuplicateDataOperation(Activity activity, UserProfile userProfile) {
        this.activity = activity;
        this.userProfile = userProfile;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Utility.deleteDuplicateSettings(activity, userProfile);
        // True is returned whatever the deletion did, and onPostExecute only calls the base
        // method, so callers get no success or failure signal.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }
}
