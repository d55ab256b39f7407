/*
 * Small working replacement for the Firebase Realtime Database client, which is not served here.
 * One JSON tree is held in this process and shared by every getInstance(). Objects are stored as
 * Gson maps their fields (transient fields are left out, null fields and empty nodes are not
 * kept). Listeners are called synchronously on the thread that registers them or writes.
 * The tree lives as long as the app's process: a host that starts a new Application in the same
 * JVM (Robolectric does, once a test) gets a new, empty database with no listeners.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    static final Gson GSON = new Gson();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    /** The whole tree; null while empty. Nodes are never changed in place (copy on write). */
    private static JsonElement root;
    private static final List<Registration> registrations = new ArrayList<>();
    private static long pushCount;
    /** The Application whose process the tree belongs to. */
    private static Application owner;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        synchronized (LOCK) {
            Application application = ActivityThread.currentApplication();
            if (application != owner) {
                owner = application;
                root = null;
                registrations.clear();
            }
        }
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A key unique in this process that sorts after every key made before it. */
    static String newPushKey() {
        synchronized (LOCK) {
            return String.format(Locale.US, "-%012x%06x", System.currentTimeMillis(), pushCount++);
        }
    }

    static JsonElement read(List<String> path) {
        synchronized (LOCK) {
            JsonElement node = root;
            for (String key : path) {
                if (node == null || !node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(key);
            }
            return node;
        }
    }

    /** Replaces the node at path with value (null removes it), then tells the listeners concerned. */
    static void write(List<String> path, JsonElement value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            root = put(root, path, 0, normalize(value));
            for (Registration r : registrations) {
                if (related(r.query.path, path)) {
                    r.update(events);
                }
            }
        }
        for (Runnable event : events) {
            event.run();
        }
    }

    /** Delivers the current state to the listener at once; keep leaves it registered for changes. */
    static void listen(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean keep) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            Registration r = new Registration(query, valueListener, childListener);
            r.update(events);
            if (keep) {
                registrations.add(r);
            }
        }
        for (Runnable event : events) {
            event.run();
        }
    }

    /** Children keys in database order: integer keys numerically first, then the rest as text. */
    static List<String> sortedKeys(JsonElement node) {
        List<String> keys = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            keys.addAll(node.getAsJsonObject().keySet());
            keys.sort((a, b) -> {
                Integer x = asInt(a);
                Integer y = asInt(b);
                if (x != null && y != null) {
                    return x.compareTo(y);
                }
                if (x != null || y != null) {
                    return x != null ? -1 : 1;
                }
                return a.compareTo(b);
            });
        }
        return keys;
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static JsonElement put(JsonElement node, List<String> path, int i, JsonElement value) {
        if (i == path.size()) {
            return value;
        }
        JsonObject copy = new JsonObject();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), e.getValue());
            }
        }
        String key = path.get(i);
        JsonElement child = put(copy.get(key), path, i + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.add(key, child);
        }
        return copy.size() == 0 ? null : copy;
    }

    /** Drops nulls and empty objects, as the database keeps no empty nodes. */
    private static JsonElement normalize(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = normalize(m.getValue());
            if (v != null) {
                o.add(m.getKey(), v);
            }
        }
        return o.size() == 0 ? null : o;
    }

    /** One listener on one query, with the state it was last told. */
    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        boolean delivered;
        JsonElement last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void update(List<Runnable> events) {
            JsonElement now = query.view();
            JsonElement before = last;
            if (delivered && Objects.equals(before, now)) {
                return;
            }
            delivered = true;
            last = now;
            if (valueListener != null) {
                DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                events.add(() -> valueListener.onDataChange(snapshot));
                return;
            }
            List<String> oldKeys = sortedKeys(before);
            List<String> newKeys = sortedKeys(now);
            for (String key : oldKeys) {
                if (!newKeys.contains(key)) {
                    DataSnapshot gone = new DataSnapshot(key, before.getAsJsonObject().get(key));
                    events.add(() -> childListener.onChildRemoved(gone));
                }
            }
            String previous = null;
            for (String key : newKeys) {
                JsonElement value = now.getAsJsonObject().get(key);
                JsonElement old = oldKeys.contains(key) ? before.getAsJsonObject().get(key) : null;
                DataSnapshot child = new DataSnapshot(key, value);
                String previousKey = previous;
                if (old == null) {
                    events.add(() -> childListener.onChildAdded(child, previousKey));
                } else if (!old.equals(value)) {
                    events.add(() -> childListener.onChildChanged(child, previousKey));
                }
                previous = key;
            }
        }
    }
}
