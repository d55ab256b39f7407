/*
 * Small working replacement for the Firebase Realtime Database DatabaseReference, which is not
 * served here: a path into the in-process tree held by FirebaseDatabase. Writes take effect at
 * once and call the listeners concerned before they return.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(List<String> path) {
        super(path, 0);
    }

    /** path may hold several keys separated by '/'. */
    public DatabaseReference child(String path) {
        List<String> keys = new ArrayList<>(this.path);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(keys);
    }

    /** A child with a new unique key; nothing is written. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.newPushKey());
    }

    public String getKey() {
        return key();
    }

    /** Stores value as Gson maps it; null removes the node. */
    public void setValue(Object value) {
        FirebaseDatabase.write(path, value == null ? null : FirebaseDatabase.GSON.toJsonTree(value));
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        listener.onComplete(null, this);
    }

    public void removeValue() {
        FirebaseDatabase.write(path, null);
    }
}
