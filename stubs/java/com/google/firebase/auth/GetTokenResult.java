/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
