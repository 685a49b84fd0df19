/*
 * Runs whole PlayActivity sessions from the main screen's play button, with each media file
 * lasting 60 s. A system property points the app at a temporary folder holding 196 small JPEG
 * images and a generated rhymes JSON file. waitFor lets background responses arrive; after that,
 * playFor advances the main looper's clock to step through the countdown, the rhymes and the end.
 * The recorder is reached by reflection to check its state and output path.
 */
package com.quarotix.freestyle.activity;

import static com.quarotix.freestyle.activity.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarotix.freestyle.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import files.CachedFileManager;
import playback.PlaybackController;

/** A whole session on the first beat (6 s intro, 48 s of rhymes, 6 s outro) at normal speed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private ActivityController<PlayActivity> controller;
    private PlayActivity play;

    @Before
    public void setUp() throws Exception {
        // 60000 ms matches the 6 s intro, 48 s of rhymes and 6 s outro.
        Host.newProcess(60000);
        System.setProperty("firebase.standin.dir", data.getRoot().getPath());
        File images = data.newFolder("freestyle-images");
        try (FileOutputStream out = new FileOutputStream(new File(images, "0.jpeg"))) {
            // One 8×8 JPEG is written and then copied under names 1 to 195, giving files 0.jpeg to
            // 195.jpeg.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int i = 1; i < 196; i++) {
            Files.copy(new File(images, "0.jpeg").toPath(), new File(images, i + ".jpeg").toPath());
        }
    }

    private void rhymes(int count) throws Exception {
        StringBuilder json = new StringBuilder("{");
        for (int id = 0; id < count; id++) {
            // Each entry is keyed "d<id>" with language en and words a<id> and b<id>. For id 0
            // that is "d0":{"lang":"en","id":0,"a":"a0","b":"b0"}.
            json.append(id == 0 ? "" : ",").append(String.format("\"d%d\":{\"lang\":\"en\",\"id\":%d,\"a\":\"a%d\",\"b\":\"b%d\"}", id, id, id, id));
        }
        Files.write(new File(data.getRoot(), "freestyle-rhymes.json").toPath(), json.append("}").toString().getBytes());
    }

    private void pressPlay(boolean record) {
        // The record flag is written before MainActivity is built, so its play intent carries the
        // wanted mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.quarotix.freestyle.PREFERENCES", 0).edit().putBoolean("record_index", record).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_play_button).performClick();
        // PlayActivity is built from the intent MainActivity started, so it receives the chosen
        // extras.
        controller = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        play = controller.get();
    }

    private void playFor(double seconds) {
        // Moves the looper clock forward and runs everything that falls due; 3.5 becomes 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private int visibility(int id) {
        return play.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private MediaRecorder recorder() throws Exception {
        // Reads the activity's private audioRecorder, then that object's private recorder.
        return (MediaRecorder) field(field(play, "audioRecorder"), "recorder");
    }

    @Test
    public void sessionShowsCountdownThenRhymesAndPicturesThenEnds() throws Exception {
        rhymes(2506);
        pressPlay(false);
        assertEquals(View.INVISIBLE, visibility(R.id.recording_notice_container));
        // The screen expects 27 responses. The countdown shows only once all of them have arrived.
        assertEquals(24 + 3, play.expectedResponses);

        assertTrue(waitFor(() -> visibility(R.id.play_countdown) == View.VISIBLE));
        assertEquals(play.expectedResponses, play.responsesReceived);
        assertTrue(PlaybackController.isPlaying());
        assertEquals(View.GONE, visibility(R.id.play_loading_gear));
        assertEquals("6", text(R.id.play_countdown));
        playFor(3.5);
        // After 3.5 s of the 6 s countdown, the display reads 3.
        assertEquals("3", text(R.id.play_countdown));

        // After 8 s in all, the intro is over and the first rhyme pair is on screen.
        playFor(4.5);
        assertEquals(View.GONE, visibility(R.id.play_countdown));
        assertEquals(View.VISIBLE, visibility(R.id.play_word1));
        // The number is taken from the first word, and the second word must carry the same number,
        // so both words come from one entry.
        String number = text(R.id.play_word1).substring(1);
        assertEquals("a" + number, text(R.id.play_word1));
        assertEquals("b" + number, text(R.id.play_word2));
        assertTrue(waitFor(() -> ((ImageView) play.findViewById(R.id.play_image)).getDrawable() != null));
        int progress = ((ProgressBar) play.findViewById(R.id.play_progress_bar)).getProgress();
        // 8 s of a 60 s session is about 13%, so the progress must fall between 12 and 14.
        assertTrue(String.valueOf(progress), progress >= 12 && progress <= 14);

        // Sixty more seconds passes the end. Without recording, the screen finishes and opens
        // nothing else.
        playFor(60);
        assertEquals(View.VISIBLE, visibility(R.id.play_loading_gear));
        assertEquals(View.GONE, visibility(R.id.play_word1));
        assertTrue(play.isFinishing());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void recordModeRecordsTheBeatAndOpensPostPlay() throws Exception {
        rhymes(2506);
        pressPlay(true);
        assertEquals(View.VISIBLE, visibility(R.id.recording_notice_container));
        assertTrue(waitFor(() -> visibility(R.id.play_countdown) == View.VISIBLE));
        ShadowMediaRecorder recorder = shadowOf(recorder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recorder writes to the cached file path.
        assertEquals(CachedFileManager.getCachedPath(play), recorder.getOutputPath());

        // 70 s passes the 60 s beat, so the recorder is released and the post-play screen opens.
        playFor(70);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(PostPlayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backAndPauseStopTheRecordingAndTheBeat() throws Exception {
        rhymes(2506);
        pressPlay(true);
        assertTrue(waitFor(() -> visibility(R.id.play_countdown) == View.VISIBLE));
        ShadowMediaRecorder recorder = shadowOf(recorder());
        // Back and then pause must both release the recorder, stop the beat and finish the screen.
        play.onBackPressed();
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(PlaybackController.isPlaying());
        assertTrue(play.isFinishing());
    }

    @Test
    public void failedRhymeQueryTellsAndCloses() throws Exception {
        // No rhymes file is written, so the query fails. Only 24 of the 27 responses arrive, and
        // the countdown never shows.
        pressPlay(false);
        assertTrue(waitFor(() -> play.responsesReceived == 24));
        assertEquals(View.VISIBLE, visibility(R.id.play_loading_gear));
        assertEquals(View.INVISIBLE, visibility(R.id.play_countdown));
        assertEquals(View.INVISIBLE, visibility(R.id.play_word1));
        assertEquals(play.getString(R.string.toast_error_getting_rhymes), ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
    }

    @Test
    public void tooFewRhymesTellsAndOpensMain() throws Exception {
        // An empty rhymes object still lets the countdown start. Once 7 s have passed, beyond the
        // 6 s intro, the screen shows the error toast and opens the main screen.
        rhymes(0);
        pressPlay(false);
        assertTrue(waitFor(() -> visibility(R.id.play_countdown) == View.VISIBLE));
        playFor(7);
        assertEquals(play.getString(R.string.toast_error_getting_rhymes), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }
}
