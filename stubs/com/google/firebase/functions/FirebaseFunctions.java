/*
 * Stand-in for Cloud Functions for Firebase (com.google.firebase.functions), which is not served
 * here. There is no server to call, so every call fails (see HttpsCallableReference).
 */
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
