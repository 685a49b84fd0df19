package com.quarotix.freestyle.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import playback.PlaybackController;

/** The host's part in the activity tests. */
final class Host {

    /**
     * What a new app process starts with: no player, and no FileProvider roots kept from another
     * test's data folder. Each media file lasts durationMs.
     */
    static void newProcess(int durationMs) throws Exception {
        PlaybackController.releasePlayback();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main loop while background work answers, until the condition holds or 5 s pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
