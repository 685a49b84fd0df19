package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quarotix.freestyle.activity.PlayActivity;

import media.RecordingFile;

/** The full-screen ad shown at the end of a session. */
public abstract class InterstitialAds {
    /** The advertising id, once MainActivity has received it. */
    public static String advertisingId;
    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Activity activity) {
        InterstitialAd.load(activity, ad -> interstitialAd = ad);
    }

    /** Shows the loaded ad, whose dismissal ends the session; false when none was loaded. */
    public static boolean showInterstitial(PlayActivity activity, RecordingFile recordingFile) {
        if (interstitialAd == null) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setOnDismissed(activity::finishSession);
        ad.show(activity);
        return true;
    }
}
