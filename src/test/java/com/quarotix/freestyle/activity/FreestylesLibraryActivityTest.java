/*
 * Tests the freestyles library screen through its RecyclerView. Each test resets process-wide
 * playback and FileProvider state through Host.newProcess. It then creates empty recording files
 * in the save folder before building the activity. The assertions show the adapter layout:
 * position 0 is a header with the empty-library notice, then one row per file in name order, then
 * a footer with delete-all and the save-location notice. Clicks go through the row views, and the
 * main looper is drained after each one so the view updates land before the checks.
 */
package com.quarotix.freestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotix.freestyle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.share.FilePathHelper;
import playback.PlaybackController;

@RunWith(RobolectricTestRunner.class)
public class FreestylesLibraryActivityTest {
    private ActivityController<FreestylesLibraryActivity> controller;
    private FreestylesLibraryActivity library;

    @Before
    public void setUp() throws Exception {
        // Every media file reports a 30000 ms duration, which the 31 s wait in rowsPlayAndStop
        // relies on.
        Host.newProcess(30000);
    }

    private void open(String... names) throws Exception {
        for (String name : names) {
            // Files must exist before the activity is built, since the checks expect the list to
            // show them from the first screen.
            new File(FilePathHelper.resolvePath(RuntimeEnvironment.getApplication(), name)).createNewFile();
        }
        controller = Robolectric.buildActivity(FreestylesLibraryActivity.class).setup();
        library = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View item(int position) {
        RecyclerView list = library.findViewById(R.id.freestyles_library_freestyles_list);
        // The list is measured and laid out by hand into 1000×3000 px. Without that,
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int position, int button) {
        item(position).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int position) {
        ImageButton play = item(position).findViewById(R.id.freestyle_row_play_button);
        // getCreatedFromResId tells which drawable resource the play button currently shows.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyLibraryShowsTheNotice() throws Exception {
        open();
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.freestyles_library_no_freestyles_notice).getVisibility());
        // With no files, position 1 is already the footer, and both of its parts are hidden.
        assertEquals(View.GONE, item(1).findViewById(R.id.freestyles_library_delete_all_freestyles_button).getVisibility());
        assertEquals(View.GONE, item(1).findViewById(R.id.freestyles_library_save_location_notice).getVisibility());
    }

    @Test
    public void rowsPlayAndStop() throws Exception {
        // The names are created out of order, and the rows must come back sorted.
        open("b.m4a", "a.m4a", "c.m4a");
        assertEquals(View.GONE, item(0).findViewById(R.id.freestyles_library_no_freestyles_notice).getVisibility());
        for (String name : Arrays.asList("a.m4a", "b.m4a", "c.m4a")) {
            // Row position is 1 plus the letter's offset: "a" at 1, "b" at 2, "c" at 3.
            assertEquals(name, ((TextView) item(1 + name.charAt(0) - 'a').findViewById(R.id.freestyle_row_name)).getText());
        }
        // The footer sits after the header and three rows, at position 4.
        assertTrue(((TextView) item(4).findViewById(R.id.freestyles_library_save_location_notice)).getText().toString()
                .endsWith(FilePathHelper.getSaveLocation(library)));

        click(1, R.id.freestyle_row_play_button);
        assertTrue(PlaybackController.isPlaying());
        assertEquals(R.drawable.ic_stop_white_24dp, icon(1));
        click(2, R.id.freestyle_row_play_button);
        // Starting row 2 turns row 1 back to play, so only one row shows stop at a time.
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(1));
        assertEquals(R.drawable.ic_stop_white_24dp, icon(2));
        click(2, R.id.freestyle_row_play_button);
        assertFalse(PlaybackController.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(2));

        click(3, R.id.freestyle_row_play_button);
        // 31 s passes the 30 s media length, so the end of playback resets the row icon without a
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(3));

        click(3, R.id.freestyle_row_play_button);
        // Pausing the screen must stop playback that is still running.
        controller.pause();
        assertFalse(PlaybackController.isPlaying());
    }

    @Test
    public void rowsAreSharedAndDeleted() throws Exception {
        open("a.m4a", "b.m4a", "c.m4a");
        click(2, R.id.freestyle_row_share_button);
        // Sharing goes through a chooser, so the send intent is nested under EXTRA_INTENT. It
        // carries a FileProvider content URI for b.m4a.
        Intent send = shadowOf(library).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.quarotix.freestyle.fileprovider/freestyles/b.m4a"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Row 2 is playing when it is deleted. After deletion c.m4a moves up to row 2, and it must
        // show the play icon, not the stop icon.
        click(2, R.id.freestyle_row_play_button);
        click(2, R.id.freestyle_row_delete_button);
        assertEquals(Arrays.asList("a.m4a", "c.m4a"), FilePathHelper.listFreestyles(library));
        assertEquals("c.m4a", ((TextView) item(2).findViewById(R.id.freestyle_row_name)).getText());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(2));

        // With two rows left, the footer is at position 3.
        click(3, R.id.freestyles_library_delete_all_freestyles_button);
        assertTrue(FilePathHelper.listFreestyles(library).isEmpty());
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.freestyles_library_no_freestyles_notice).getVisibility());
    }
}
