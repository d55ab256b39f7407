/*
 * Small working replacement for the Firebase Realtime Database Query, which is not served here:
 * a read-only view of one node of the in-process tree held by FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Query {

    final List<String> path;
    /** 0 for no limit. */
    private final int limitFirst;

    Query(List<String> path, int limitFirst) {
        this.path = path;
        this.limitFirst = limitFirst;
    }

    /** Keeps only the first limit children, in key order. */
    public Query limitToFirst(int limit) {
        return new Query(path, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, null, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, null, true);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, null, listener, true);
        return listener;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    JsonElement view() {
        JsonElement node = FirebaseDatabase.read(path);
        if (limitFirst <= 0 || node == null || !node.isJsonObject()) {
            return node;
        }
        JsonObject limited = new JsonObject();
        for (String key : FirebaseDatabase.sortedKeys(node)) {
            if (limited.size() == limitFirst) {
                break;
            }
            limited.add(key, node.getAsJsonObject().get(key));
        }
        return limited;
    }
}
