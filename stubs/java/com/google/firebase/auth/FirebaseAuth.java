/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Holds the signed-in user of this process. A sign-in with a credential makes the user up from
 * it: the same e-mail address always gives the same uid; a Facebook token gives a uid of its own
 * (the token carries no profile here, so that user has no display name).
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            String email = credential.subject.trim().toLowerCase(Locale.ROOT);
            user = new FirebaseUser(hash("password:" + email, 28), email.substring(0, email.indexOf('@')),
                    email, credential.provider, email);
        } else {
            user = new FirebaseUser(hash(credential.provider + ":" + credential.subject, 28), null, null,
                    credential.provider, hash(credential.subject, 16));
        }
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The first length hex digits of the SHA-256 of text. */
    private static String hash(String text, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
