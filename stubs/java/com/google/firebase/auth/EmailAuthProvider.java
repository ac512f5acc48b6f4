/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

/**
 * Used by the FirebaseUI stand-in's e-mail screen. The password is not checked: accounts are not
 * kept, the address alone names the account.
 */
public class EmailAuthProvider {

    static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(PROVIDER_ID, email) {
        };
    }
}
