/*
 * Sends one Firebase Analytics event, "started_activity", that describes a move from one screen to
 * another. The two short helpers call logActivityEvent with an empty language and a beat of -1,
 * and that method leaves both out of the bundle.
 */
package app.freestyle2;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsLogger {
    public static void logStartedActivity(FirebaseAnalytics firebaseAnalytics, String currentActivityName, String startedActivityName) {
        logActivityEvent(firebaseAnalytics, currentActivityName, startedActivityName, "", -1, false);
    }

    public static void logActivityEvent(FirebaseAnalytics firebaseAnalytics, String currentActivityName, String startedActivityName, String selectedLanguage, int beatNumber, boolean record) {
        // A null analytics instance turns the call into a silent no-op, so callers need not check
        // for it.
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("current_activity_name", currentActivityName);
            bundle.putString("started_activity_name", startedActivityName);
            // A null or empty language is left out, and so is any beat of zero or below. The
            // record flag is always written, so every event carries it.
            if (!TextUtils.isEmpty(selectedLanguage)) {
                bundle.putString("language", selectedLanguage);
            }
            if (beatNumber > 0) {
                bundle.putInt("beat", beatNumber);
            }
            bundle.putBoolean("record", record);
            firebaseAnalytics.logEvent("started_activity", bundle);
        }
    }

    public static void logStartedActivityRecord(FirebaseAnalytics firebaseAnalytics, String currentActivityName, String startedActivityName, boolean record) {
        logActivityEvent(firebaseAnalytics, currentActivityName, startedActivityName, "", -1, record);
    }
}
