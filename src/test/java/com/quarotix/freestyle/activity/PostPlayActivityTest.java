/*
 * Robolectric tests of the screen shown after recording: each test writes or deletes the cached
 * recording file, opens the activity, which copies that file into the saved freestyles and reports
 * the outcome with a toast, then checks playback driven by idling the main looper, sharing,
 * finishing, or the failure report.
 */
package com.quarotix.freestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarotix.freestyle.R;
import com.quarotix.freestyle.mediaplayer.playergui.PlayPauseButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.share.FilePathHelper;
import files.CachedFileManager;
import playback.PlaybackController;

@RunWith(RobolectricTestRunner.class)
public class PostPlayActivityTest {
    private final File recording = new File(CachedFileManager.getCachedPath(RuntimeEnvironment.getApplication()));
    private ActivityController<PostPlayActivity> controller;
    private PostPlayActivity postPlay;

    @Before
    public void setUp() throws Exception {
        // 125000 ms is 2 min 5 s, hence the 02:05 duration asserted below.
        Host.newProcess(125000);
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(PostPlayActivity.class).setup();
        postPlay = controller.get();
        // Saving ends with a success or failure toast, so waiting for one keeps the assertions
        // from racing the save.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private String text(int id) {
        return ((TextView) postPlay.findViewById(id)).getText().toString();
    }

    @Test
    public void recordingIsSavedAndPlayedBack() throws Exception {
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        open();
        assertEquals("02:05", text(R.id.song_duration));
        assertEquals(postPlay.getString(R.string.toast_saving_succeeded), ShadowToast.getTextOfLatestToast());
        List<String> saved = FilePathHelper.listFreestyles(postPlay);
        assertEquals(1, saved.size());
        // Four-digit year, two-digit month and day, then hour, minute and second, ending in .m4a.
        assertTrue(saved.get(0).matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.m4a"));
        // Three bytes were written to the cache, so a length of 3 shows the content was copied.
        assertEquals(3, new File(FilePathHelper.resolvePath(postPlay, saved.get(0))).length());

        PlayPauseButton button = postPlay.findViewById(R.id.post_play_play_pause);
        postPlay.findViewById(R.id.post_play_play_pause_wrapper).performClick();
        assertTrue(PlaybackController.isPlaying() && button.isPlayed());
        // 25.5 s of 125 s is 20.4 %, expected as progress 20 and clock 00:25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25500));
        assertEquals(20, ((SeekBar) postPlay.findViewById(R.id.song_progress)).getProgress());
        assertEquals("00:25", text(R.id.song_elapsed_time));

        postPlay.findViewById(R.id.post_play_play_pause_wrapper).performClick();
        assertFalse(PlaybackController.isPlaying() || button.isPlayed());

        SeekBar seekBar = postPlay.findViewById(R.id.song_progress);
        // Calling the listener with fromUser true imitates a drag to half of 125 s, which is 62.5
        // s, shown as 01:02.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        assertEquals("01:02", text(R.id.song_elapsed_time));
        postPlay.findViewById(R.id.post_play_play_pause_wrapper).performClick();
        // From 62.5 s only 62.5 s remain, so 70 s of idling passes the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse("the end of playback shows play again", button.isPlayed());
    }

    @Test
    public void shareMainMenuAndClosing() throws Exception {
        Files.write(recording.toPath(), new byte[]{1});
        open();
        postPlay.findViewById(R.id.post_play_share_button).performClick();
        // The share click starts an intent that carries the send intent in EXTRA_INTENT, which is
        // unwrapped here.
        Intent send = shadowOf(postPlay).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.quarotix.freestyle.fileprovider/recording/recording.m4a"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        postPlay.findViewById(R.id.post_play_go_to_main_menu_button).performClick();
        assertTrue(postPlay.isFinishing());
        // The rest of the lifecycle runs so that destroy happens; the cache file must be gone
        // after it.
        controller.pause().stop().destroy();
        assertFalse(recording.exists());
    }

    @Test
    public void leavingAtOnceKeepsTheRecording() throws Exception {
        Files.write(recording.toPath(), new byte[]{1});
        // Only create and destroy run, with no wait for the toast, yet the saved copy must exist.
        Robolectric.buildActivity(PostPlayActivity.class).create().destroy();
        assertEquals(1, FilePathHelper.listFreestyles(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void missingRecordingIsReported() throws Exception {
        recording.delete();
        open();
        assertEquals(postPlay.getString(R.string.toast_saving_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(FilePathHelper.listFreestyles(postPlay).isEmpty());
        // The FirebaseCrashlytics stub logs each report under this tag, so the first entry holds
        // the save error.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable.getMessage().startsWith("Failed to save cached file"));
    }
}
