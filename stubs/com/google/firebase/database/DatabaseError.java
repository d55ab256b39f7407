/*
 * Stand-in for the Firebase Realtime Database DatabaseError, which is not served here. The
 * in-process tree never fails or refuses a read, so no error is ever produced.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
