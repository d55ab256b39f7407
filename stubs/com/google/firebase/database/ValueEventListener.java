/*
 * Small working replacement for the Firebase Realtime Database ValueEventListener, which is not
 * served here: told a node's whole value when registered and again after each change.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /** Never called here: the in-process tree does not refuse reads. */
    void onCancelled(DatabaseError error);
}
