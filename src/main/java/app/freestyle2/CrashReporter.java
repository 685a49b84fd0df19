/*
 * Reports an error to logcat and to Firebase Crashlytics. The message, and the cause when one is
 * given, are wrapped in a new RuntimeException, so Crashlytics records an exception whose stack
 * trace starts in this class.
 */
package app.freestyle2;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashReporter {

    private static final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    public static void logError(String tag, String message) {
        Log.e(tag, message);
        crashlytics.recordException(new RuntimeException(message));
    }

    public static void logErrorWithCause(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
        crashlytics.recordException(new RuntimeException(message, throwable));
    }

}
