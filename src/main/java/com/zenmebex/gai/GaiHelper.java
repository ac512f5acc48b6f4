package com.zenmebex.gai;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Analytics set-up.
 */
public class GaiHelper {

    private GaiHelper() {
    }

    /**
     * Makes sure the default Firebase app exists before anything reports to it.
     */
    public static void initFirebase(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
