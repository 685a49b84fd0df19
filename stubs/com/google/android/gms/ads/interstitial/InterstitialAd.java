package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the interstitial ad network (stubs/, see README): an ad always loads, shows
 * nothing and is dismissed on the next turn of the main loop.
 */
public final class InterstitialAd {
    private static final Handler mainThread = new Handler(Looper.getMainLooper());
    private Runnable onDismissed = () -> { };

    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);
    }

    public static void load(Context context, LoadCallback callback) {
        mainThread.post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    public void show(Activity activity) {
        mainThread.post(onDismissed);
    }
}
