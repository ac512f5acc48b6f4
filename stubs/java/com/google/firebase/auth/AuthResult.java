/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

/**
 * The outcome of a successful sign-in.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
