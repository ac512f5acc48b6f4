/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken) {
        };
    }
}
