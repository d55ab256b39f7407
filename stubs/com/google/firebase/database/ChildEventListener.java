/*
 * Small working replacement for the Firebase Realtime Database ChildEventListener, which is not
 * served here: told of each existing child when registered, then of each child added, changed or
 * removed. previousChildName is the key just before the child in key order (null for the first).
 */
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    /** Never called here: the tree has no ordering other than by key. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    /** Never called here: the in-process tree does not refuse reads. */
    void onCancelled(DatabaseError error);
}
