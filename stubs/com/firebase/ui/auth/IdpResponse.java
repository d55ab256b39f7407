/*
 * Stand-in for the FirebaseUI Auth sign-in response, which is not served here. It reads the
 * verified phone number from the String extra "phoneNumber" of the sign-in result Intent (see
 * AuthUI).
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private final String phoneNumber;

    private IdpResponse(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** null when there is no result Intent (sign-in cancelled). */
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : new IdpResponse(data.getStringExtra("phoneNumber"));
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
