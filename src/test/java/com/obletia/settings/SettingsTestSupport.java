package com.obletia.settings;

import com.obletia.AppTestSupport;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts each test of this package from an empty Firebase stand-in tree, with the app's
 * AsyncTasks run in order on the test thread (their results still wait for the main looper).
 */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    static void freshStart() {
        FirebaseDatabase.getInstance().getReference().removeValue();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The remote node at the given path under the signed-in number. */
    static DataSnapshot remote(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE).child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        read[0] = dataSnapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return read[0];
    }
}
