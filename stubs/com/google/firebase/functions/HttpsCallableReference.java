/*
 * Stand-in for the Cloud Functions for Firebase callable reference, which is not served here:
 * call() returns a task that has already failed and never succeeds.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new IllegalStateException("Cloud function '" + name + "' is not available here"));
    }
}
