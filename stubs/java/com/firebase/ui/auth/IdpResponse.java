/*
 * Stand-in for FirebaseUI Auth 4.x (com.firebase.ui.auth), which is not served from Maven Central.
 * Its sign-in screen is a small e-mail form of its own (EmailSignInActivity); sign-in itself goes
 * to the Firebase Auth stand-in. Written for this project from its call sites.
 */
package com.firebase.ui.auth;

import android.content.Intent;

/**
 * The sign-in screen's result: the provider and e-mail address of the signed-in user, or an
 * error. The screen returns no data when the user backs out.
 */
public class IdpResponse {

    private static final String EXTRA_PROVIDER = "com.firebase.ui.auth.extra_provider";
    private static final String EXTRA_EMAIL = "com.firebase.ui.auth.extra_email";
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.extra_error_code";

    private final String provider;
    private final String email;
    private final FirebaseUiException error;

    private IdpResponse(String provider, String email, FirebaseUiException error) {
        this.provider = provider;
        this.email = email;
        this.error = error;
    }

    static Intent success(String provider, String email) {
        return new Intent().putExtra(EXTRA_PROVIDER, provider).putExtra(EXTRA_EMAIL, email);
    }

    static Intent failure(int errorCode) {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        if (resultIntent.hasExtra(EXTRA_ERROR_CODE)) {
            int code = resultIntent.getIntExtra(EXTRA_ERROR_CODE, 0);
            return new IdpResponse(null, null, new FirebaseUiException(code, "sign-in failed, code " + code));
        }
        if (resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER),
                    resultIntent.getStringExtra(EXTRA_EMAIL), null);
        }
        return null;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
