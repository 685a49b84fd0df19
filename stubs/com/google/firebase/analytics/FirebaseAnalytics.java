package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Firebase Analytics (stubs/, see README): each event goes to the log. */
public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    /** Keeps no reference to the context. */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
