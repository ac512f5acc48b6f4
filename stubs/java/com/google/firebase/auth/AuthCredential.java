/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

/**
 * What a sign-in presents: the provider ("facebook.com" or "password") and the value that names
 * the account there (the access token or the e-mail address).
 */
public abstract class AuthCredential {

    final String provider;
    final String subject;

    AuthCredential(String provider, String subject) {
        this.provider = provider;
        this.subject = subject;
    }
}
