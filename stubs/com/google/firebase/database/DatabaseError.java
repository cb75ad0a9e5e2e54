// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

/**
 * A failed read: given to a listener added while access is denied.
 */
public class DatabaseError {
}
