// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A location in the database, read in key order. Writes complete at once, as there is no server,
 * or fail while access is denied.
 */
public class DatabaseReference extends Query {

    // Sorted alphabet (ASCII order) for push keys.
    private static final String CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCount;

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(join(this.path, path));
    }

    // Key is the time in ms (8 chars) then a counter within that ms (12 chars), so later
    // keys sort after earlier ones.
    public DatabaseReference push() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return child(encode(now, 8) + encode(pushCount, 12));
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        if (FirebaseDatabase.getInstance().denied) {
            return Tasks.forException(new Exception("Permission denied"));
        }
        FirebaseDatabase.getInstance().write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private static String encode(long number, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = CHARS.charAt((int) (number % 64));
            number /= 64;
        }
        return new String(chars);
    }
}
