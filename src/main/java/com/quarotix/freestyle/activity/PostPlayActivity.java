/*
 * Plays back the cached recording made in PlayActivity and lets the user scrub through it, share
 * it or leave. At creation it loads the cached file into PlaybackController with this activity as
 * listener and copies the file to a timestamped save path on a background thread. Progress
 * callbacks turn positions, treated as milliseconds, into a 0 to 100 seek bar and an elapsed-time
 * label. Touch on the seek bar maps back to a position the same way. onDestroy waits for the copy
 * to finish before clearing the cache, and the play/pause icon is resynced after each toggle, on
 * completion and on resume.
 */
package com.quarotix.freestyle.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarotix.freestyle.R;
import com.quarotix.freestyle.mediaplayer.playergui.PlayPauseButton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import files.CachedFileManager;
import app.share.FilePathHelper;
import app.share.ShareHelper;
import playback.PlaybackController;
import playback.PlaybackListener;
import app.freestyle2.TimeFormatter;

public class PostPlayActivity extends AppCompatActivity implements PlaybackListener {

    private LinearLayout shareButton;
    private LinearLayout mainMenuButton;
    private PlayPauseButton playPauseButton;
    private View playPauseWrapper;
    private SeekBar songProgress;
    private TextView songDuration;
    private TextView songElapsedTime;
    /**
     * Background copy of the cached recording; onDestroy joins it so the cache is not cleared
     * mid-copy.
     */
    private Thread saveThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_play);

        String filePath = CachedFileManager.getCachedPath(this);
        Uri soundUri = Uri.parse(filePath);

        PlaybackController.load(this, soundUri, this);

        // Buttons
        shareButton = findViewById(R.id.post_play_share_button);
        mainMenuButton = findViewById(R.id.post_play_go_to_main_menu_button);
        playPauseButton = findViewById(R.id.post_play_play_pause);
        playPauseWrapper = findViewById(R.id.post_play_play_pause_wrapper);

        songProgress = findViewById(R.id.song_progress);
        songDuration = findViewById(R.id.song_duration);
        songElapsedTime = findViewById(R.id.song_elapsed_time);
        songElapsedTime.setVisibility(View.VISIBLE);
        songDuration.setVisibility(View.VISIBLE);

        playPauseButton.setColor(ContextCompat.getColor(this, android.R.color.white));
        // Syncs the icon with the controller right after load, before any user action.
        refreshPlayPauseState();

        playPauseWrapper.setOnClickListener(wrapperClickListener);

        saveThread = new Thread(this::saveRecording);
        saveThread.start();
        setupSeekBar();

        // getDuration is divided by 1000, so the label receives whole seconds, e.g. 185000 becomes
        // 185.
        songDuration.setText(TimeFormatter.formatDuration(PlaybackController.getDuration() / 1000));

        shareButton.setOnClickListener(this::onShareClick);
        mainMenuButton.setOnClickListener(this::onMainMenuClick);
    }

    @Override
    protected void onDestroy() {
        // The cached file is cleared only on destroy, once the save has copied it, so share and save
        // can read it until then.
        try {
            saveThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the cache is still cleared even if the wait was cut
            // short.
            Thread.currentThread().interrupt();
        }
        CachedFileManager.clear(this);
        super.onDestroy();
    }

    private void onShareClick(View view) {
        ShareHelper.share(CachedFileManager.getCachedPath(this), this);
    }

    private void onMainMenuClick(View view) {
        finish();
    }

    private void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void saveRecording() {
        int fileSaveSuccessMessage;
        // Locale.US keeps the digits and separators of the file-name stamp fixed whatever the
        // device language is.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        if(CachedFileManager.saveTo(CachedFileManager.getCachedPath(this), FilePathHelper.buildSavePath(this, timestamp))) {
            fileSaveSuccessMessage = R.string.toast_saving_succeeded;
        } else {
            // Reaches Crashlytics with both paths; the save path is rebuilt with the same
            // timestamp, so it names the same target.
            FirebaseCrashlytics.getInstance().recordException(new IOException("Failed to save cached file [" + CachedFileManager.getCachedPath(this) + "] into files at [" + FilePathHelper.buildSavePath(this, timestamp)));
            fileSaveSuccessMessage = R.string.toast_saving_failed;
        }

        // saveRecording runs on saveThread, so the toast has to be posted to the UI thread.
        runOnUiThread(() -> showToast(fileSaveSuccessMessage));
    }

    private void updateProgressUi(int total, int elapsedMs) {
        // The first argument is already a 0 to 100 percentage computed in onPlaybackProgress, not
        // a duration.
        songProgress.setProgress(total);
        songElapsedTime.setText(TimeFormatter.formatDuration(elapsedMs / 1000));
    }

    private void setupSeekBar() {
        songProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; programmatic setProgress calls from updateProgressUi also
                // reach here and must not seek.
                if (fromUser) {
                    int duration = PlaybackController.getDuration();
                    // E.g. progress 50 of a 200000 ms track seeks to 100000 and shows 100 seconds.
                    int newPosition = (int)((progress / 100.0f) * duration);
                    PlaybackController.seekTo(newPosition);
                    songElapsedTime.setText(TimeFormatter.formatDuration(newPosition / 1000));
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    private final View.OnClickListener wrapperClickListener = this::onPlayPauseClick;
    private void onPlayPauseClick(View v) {
        PlaybackController.togglePlayPause();
        refreshPlayPauseState();
    }

    @Override
    public void onPlaybackProgress(int position, int duration) {
        // Integer percentage, e.g. position 45000 of 180000 gives 25.
        int progress = position * 100 / duration;
        runOnUiThread(() -> updateProgressUi(progress, position));
    }

    @Override
    public void onPlaybackComplete() {
        refreshPlayPauseState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here means returning to the screen does not resume sound by itself; onResume
        // only refreshes the icon.
        PlaybackController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPlayPauseState();
    }

    public void refreshPlayPauseState() {
        if (PlaybackController.isPlaying()) {
            // The icon animates only when its state differs from the controller, so repeated calls
            // cause no extra animation.
            if (!playPauseButton.isPlayed()) {
                playPauseButton.setPlayed(true);
                playPauseButton.animateState();
            }
        } else {
            if (playPauseButton.isPlayed()) {
                playPauseButton.setPlayed(false);
                playPauseButton.animateState();
            }
        }
    }
}
