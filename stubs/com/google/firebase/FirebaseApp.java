package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's app (stubs/, see README): there is nothing to set up. */
public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
