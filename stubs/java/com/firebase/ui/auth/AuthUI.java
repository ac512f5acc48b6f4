/*
 * Stand-in for FirebaseUI Auth 4.x (com.firebase.ui.auth), which is not served from Maven Central.
 * Its sign-in screen is a small e-mail form of its own (EmailSignInActivity); sign-in itself goes
 * to the Firebase Auth stand-in. Written for this project from its call sites.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

/**
 * Builds the Intent that opens the sign-in screen; start it for a result and read the result with
 * IdpResponse.fromResultIntent.
 */
public class AuthUI {

    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {

        private int theme;
        private String tosUrl;
        private String privacyPolicyUrl;

        SignInIntentBuilder() {
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * The screen shows both links below the form.
         */
        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), EmailSignInActivity.class)
                    .putExtra(EmailSignInActivity.EXTRA_THEME, theme)
                    .putExtra(EmailSignInActivity.EXTRA_TOS_URL, tosUrl)
                    .putExtra(EmailSignInActivity.EXTRA_PRIVACY_URL, privacyPolicyUrl);
        }
    }
}
