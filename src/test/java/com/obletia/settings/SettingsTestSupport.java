package com.obletia.settings;

import com.obletia.AppTestSupport;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/** Reads the Firebase stand-in tree as the tests of this package check it. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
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
