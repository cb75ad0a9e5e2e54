// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

/**
 * A location ("a/b/c") with an optional order: by the named child's value, or by key when
 * orderBy is null.
 */
public class Query {

    final String path;
    final String orderBy;

    Query(String path, String orderBy) {
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String child) {
        return new Query(path, child);
    }

    public Query orderByKey() {
        return new Query(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().removeListener(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    // Joins two paths, dropping empty parts, so "a" and "/b//c/" give "a/b/c".
    static String join(String parent, String child) {
        StringBuilder joined = new StringBuilder();
        for (String key : (parent + "/" + child).split("/")) {
            if (!key.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(key);
            }
        }
        return joined.toString();
    }
}
