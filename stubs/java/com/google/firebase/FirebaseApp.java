/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase), which is not served from Maven
 * Central. It only keeps the application context, which the FirebaseUI stand-in needs to address
 * its sign-in screen. Written for this project.
 */
package com.google.firebase;

import android.content.Context;

/**
 * The default app, set up by FirebaseInitProvider when the process starts (or by a direct call
 * to initializeApp).
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process; "
                    + "declare com.google.firebase.provider.FirebaseInitProvider or call FirebaseApp.initializeApp(Context)");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
