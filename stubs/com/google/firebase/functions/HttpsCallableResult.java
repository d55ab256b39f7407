/*
 * Stand-in for the Cloud Functions for Firebase call result, which is not served here. No call
 * succeeds, so none is ever made.
 */
package com.google.firebase.functions;

public class HttpsCallableResult {

    private HttpsCallableResult() {
    }

    public Object getData() {
        return null;
    }
}
