/*
 * Static helpers that start other screens from a given activity: a plain or flagged launch, the
 * app's store page, the play screen with its settings, the post-play screen and a share chooser.
 * The generic launches and the play launch log the caller's and the target's simple class names
 * through AnalyticsLogger before starting. The post-play launch logs after starting. startPostPlay
 * also finishes the caller, so the calling screen is dropped.
 */
package app.freestyle2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarotix.freestyle.R;
import com.quarotix.freestyle.activity.PlayActivity;
import com.quarotix.freestyle.activity.PostPlayActivity;

import playback.PlaybackSettings;

public abstract class ActivityNavigator {

    public static void startActivity(FirebaseAnalytics firebaseAnalytics, AppCompatActivity activity, Class cls) {
        // -1: no extra flags
        startActivityWithFlags(firebaseAnalytics, activity, cls, -1);
    }

    public static void startActivityWithFlags(FirebaseAnalytics firebaseAnalytics, AppCompatActivity activity, Class cls, int flags) {
        AnalyticsLogger.logStartedActivity(firebaseAnalytics, activity.getClass().getSimpleName(), cls.getSimpleName());
        Intent intent = new Intent(activity, cls);
        // Only positive values are added, so the -1 passed by startActivity, or 0, leaves the
        // intent's default flags unchanged.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
    }

    public static void openStore(AppCompatActivity activity) {
        // The market: scheme targets an installed store app; if no activity handles it, the catch
        // opens the same package page over http instead, without the extra flags set here.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void startPlay(FirebaseAnalytics firebaseAnalytics, Activity activity, String language, int beat, PlaybackSettings playbackSettings, boolean record) {
        AnalyticsLogger.logActivityEvent(firebaseAnalytics, activity.getClass().getSimpleName(), PlayActivity.class.getSimpleName(), language, beat, record);
        // The beat is an int and goes under the key beatFileName; speed is whatever
        // PlaybackSettings.getValue returns at call time.
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("language", language);
        intent.putExtra("beatFileName", beat);
        intent.putExtra("speed", playbackSettings.getValue());
        intent.putExtra("record", record);
        activity.startActivity(intent);
    }

    public static void startPostPlay(FirebaseAnalytics firebaseAnalytics, Activity activity) {
        activity.startActivity(new Intent(activity, PostPlayActivity.class));
        // Finishing after the start removes the calling screen from the back stack, so Back from
        // the post-play screen skips it; the later log call still reads the finished activity's
        // class name, and its record argument is always true.
        activity.finish();
        AnalyticsLogger.logStartedActivityRecord(firebaseAnalytics, activity.getClass().getSimpleName(), PostPlayActivity.class.getSimpleName(), true);
    }

    public static void shareApp(AppCompatActivity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the web store link built from this app's package name, and the
        // chooser title comes from a string resource.
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.main_app_share_label)));
    }
}
