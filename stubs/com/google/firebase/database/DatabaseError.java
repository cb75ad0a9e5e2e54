// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

/**
 * A failed read. Never raised here, as the in-memory database does not fail.
 */
public class DatabaseError {
}
