/*
 * Stand-in for FirebaseUI Auth (com.firebase.ui.auth), which is not served here. The sign-in
 * intent it builds is a plain Intent with action "com.firebase.ui.auth.PHONE_SIGN_IN"; no
 * activity in this app answers it. Whoever plays the sign-in screen (a test) returns a result
 * Intent carrying the verified number in the String extra "phoneNumber" (read by IdpResponse).
 */
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        /** Only phone sign-in is offered, whatever is passed. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent("com.firebase.ui.auth.PHONE_SIGN_IN");
        }
    }

    public static final class IdpConfig {

        private IdpConfig() {
        }

        public static final class PhoneBuilder {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
