package playback;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.freestyle2.CrashReporter;

/**
 * The app's one media player. While it plays, the listener hears the progress every
 * PROGRESS_INTERVAL_MS, and once when the end is reached.
 */
public abstract class PlaybackController {
    private static final int PROGRESS_INTERVAL_MS = 100;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable progressTick = PlaybackController::reportProgress;

    private static MediaPlayer player;
    private static PlaybackListener listener;

    /** Loads the beat, ready to play. */
    public static void start(Context context, BeatOption beat, PlaybackListener playbackListener) {
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + beat.getAudioResId());
        load(context, uri, playbackListener);
    }

    /** Loads a file, ready to play. */
    public static void load(Context context, Uri uri, PlaybackListener playbackListener) {
        play(context, uri, playbackListener);
        try {
            player.prepare();
        } catch (IOException | IllegalStateException e) {
            CrashReporter.logErrorWithCause("PlaybackController", "Cannot prepare " + uri, e);
            releasePlayback();
        }
    }

    /** Sets the file up; prepare() then plays it. */
    public static void play(Context context, Uri uri, PlaybackListener playbackListener) {
        releasePlayback();
        listener = playbackListener;
        player = new MediaPlayer();
        player.setOnCompletionListener(mediaPlayer -> complete());
        try {
            player.setDataSource(context, uri);
        } catch (IOException | IllegalArgumentException e) {
            CrashReporter.logErrorWithCause("PlaybackController", "Cannot open " + uri, e);
        }
    }

    public static void prepare() {
        if (player == null) return;
        try {
            player.prepare();
            play();
        } catch (IOException | IllegalStateException e) {
            CrashReporter.logErrorWithCause("PlaybackController", "Cannot prepare the player", e);
            releasePlayback();
        }
    }

    public static void play() {
        if (player != null) {
            player.start();
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        }
    }

    public static void pause() {
        if (isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(progressTick);
    }

    public static void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public static void stop() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.stop();
        }
    }

    public static void stopAll() {
        releasePlayback();
    }

    public static void releasePlayback() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** In milliseconds; 0 with nothing loaded. */
    public static int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public static void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    private static void reportProgress() {
        if (isPlaying() && listener != null) {
            listener.onPlaybackProgress(player.getCurrentPosition(), player.getDuration());
            handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
        }
    }

    private static void complete() {
        handler.removeCallbacks(progressTick);
        if (listener != null) {
            listener.onPlaybackComplete();
        }
    }
}
