/*
 * Stand-in for FirebaseUI Auth 4.x (com.firebase.ui.auth), which is not served from Maven Central.
 * Its sign-in screen is a small e-mail form of its own (EmailSignInActivity); sign-in itself goes
 * to the Firebase Auth stand-in. Written for this project from its call sites.
 */
package com.firebase.ui.auth;

/**
 * Why the sign-in screen ended without a user: 1 no network, 0 anything else.
 */
public class FirebaseUiException extends Exception {

    private final int errorCode;

    FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
