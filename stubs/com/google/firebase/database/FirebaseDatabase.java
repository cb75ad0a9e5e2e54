// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One in-memory database per process. The tree holds String leaves and TreeMap nodes; a write
 * copies the maps along its path, so a snapshot can keep the old subtree as it was.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    // As under rules that refuse the user: writes fail and new listeners are cancelled.
    boolean denied;

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Query.join("", path));
    }

    // Stores value at path (null removes it) and tells every listener at, above or below it.
    void write(String path, Object value) {
        root = put(root, path.split("/"), 0, toTree(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            String a = registration.query.path + "/";
            String b = path + "/";
            if (a.startsWith(b) || b.startsWith(a)) {
                deliver(registration);
            }
        }
    }

    // Only a test's own call sets this.
    public void setDenied(boolean denied) {
        this.denied = denied;
    }

    void addListener(Query query, ValueEventListener listener) {
        if (denied) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(new DatabaseError()));
            return;
        }
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        deliver(registration);
    }

    void removeListener(Query query, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    // Takes the snapshot now and hands it over on the main thread, unless removed by then.
    private void deliver(Registration registration) {
        Object node = root;
        for (String key : registration.query.path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        String path = registration.query.path;
        DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node,
                registration.query.orderBy);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registrations.contains(registration)) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    // Returns a copy of node with value placed under keys[i..]; a node left empty is null.
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    // A String is a leaf; any other object is a node of its non-null getFoo() values as "foo".
    private static Object toTree(Object value) {
        if (value == null || value instanceof String) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0
                    && !name.equals("getClass")) {
                try {
                    Object child = toTree(method.invoke(value));
                    if (child != null) {
                        map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
