// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

/**
 * Receives the data at a location when added and after each change there.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
