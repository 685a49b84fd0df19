/*
 * Tests the main screen. It reaches the screen as a user would, through the splash and the intent
 * that splash starts. It checks the spinners, the record checkbox, saved choices and the buttons
 * that open other screens. Saved state is read straight from the app's SharedPreferences file.
 * Each test starts with InterstitialAds.advertisingId set to "known", so only
 * adIdIsLookedUpOnlyWhileUnknown sees it unset.
 */
package com.quarotix.freestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.quarotix.freestyle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import app.ads.InterstitialAds;
import app.freestyle2.LanguageCodes;
import playback.BeatOption;
import playback.PlaybackSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SharedPreferences preferences;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences file is opened by the same resource name the app uses, so reads and
        // writes here reach the app's values.
        preferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        InterstitialAds.advertisingId = "known";
    }

    private void startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash started, so it gets whatever extras the
        // splash passes.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T view(int id) {
        // The cast is unchecked; the caller's variable type decides the view class.
        return (T) main.findViewById(id);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        // Draining the looper lets the spinner's selection listener run before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsTheChoicesAndTheSavedRecordBox() {
        // The saved record flag is written before start, so the checkbox must show it already
        // checked.
        preferences.edit().putBoolean("record_index", true).commit();
        startApp();

        assertEquals("Freestyle", ((Toolbar) view(R.id.toolbar_action_bar)).getTitle());
        Spinner language = view(R.id.language_option_spinner);
        assertEquals(LanguageCodes.getDisplayNames().length, language.getCount());
        // The default language is English, shown by its display name in the current locale.
        assertEquals(new Locale("en").getDisplayName(), language.getSelectedItem());
        Spinner beat = view(R.id.beat_option_spinner);
        assertEquals(BeatOption.BEAT_3.getLabel(), beat.getItemAtPosition(2));
        Spinner speed = view(R.id.speed_option_spinner);
        assertEquals("Fast", speed.getItemAtPosition(PlaybackSettings.FAST.getIndex()));
        assertEquals("Normal", speed.getSelectedItem());
        assertTrue(((CheckBox) view(R.id.record_checkbox)).isChecked());
    }

    @Test
    public void choicesAreSavedAndSelectedAgain() {
        startApp();
        // The Spanish entry's position comes from LanguageCodes. Picking it saves the code "es".
        int spanish = LanguageCodes.getLocales().indexOf(new Locale("es"));
        select(R.id.language_option_spinner, spanish);
        assertEquals("es", preferences.getString("language_spinner_code", null));

        select(R.id.beat_option_spinner, 1);
        // A selection made in code before any touch is not saved. After a synthetic ACTION_DOWN on
        // the spinner, the next selection is saved.
        assertFalse("a selection made without a touch is not saved", preferences.contains("beat_spinner_index"));
        main.findViewById(R.id.beat_option_spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        select(R.id.beat_option_spinner, 2);
        select(R.id.speed_option_spinner, PlaybackSettings.SLOW.getIndex());

        // Pausing and resuming makes the screen select the saved beat (position 2) and speed
        // (SLOW) again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((Spinner) view(R.id.beat_option_spinner)).getSelectedItemPosition());
        assertEquals(PlaybackSettings.SLOW.getIndex(), ((Spinner) view(R.id.speed_option_spinner)).getSelectedItemPosition());
    }

    @Test
    public void recordBoxAsksForTheMicrophone() {
        startApp();
        CheckBox record = view(R.id.record_checkbox);
        record.performClick();
        // Checking the box first asks for RECORD_AUDIO instead of ticking it at once.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The result is delivered by hand under request code 200. A grant ticks the box and saves
        // true.
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(record.isChecked());
        assertTrue(preferences.getBoolean("record_index", false));

        // Unticking needs no permission and saves false straight away.
        record.performClick();
        assertFalse(preferences.getBoolean("record_index", true));

        record.performClick();
        // A denied request leaves the box unticked and the saved flag false.
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(record.isChecked());
        assertFalse(preferences.getBoolean("record_index", true));
    }

    @Test
    public void buttonsOpenTheirScreensAndLogTheStart() {
        startApp();
        // The log is cleared so only analytics events from these clicks are checked.
        ShadowLog.clear();
        assertEquals(FreestylesLibraryActivity.class.getName(), click(R.id.main_freestyles_library_button).getComponent().getClassName());
        assertEquals(MoreInformationActivity.class.getName(), click(R.id.main_info_button).getComponent().getClassName());
        // Share goes through a chooser, and the inner intent's text ends with the store listing
        // path.
        Intent share = click(R.id.main_share_button).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.quarotix.freestyle"));

        select(R.id.beat_option_spinner, 1);
        select(R.id.speed_option_spinner, PlaybackSettings.FAST.getIndex());
        Intent play = click(R.id.main_play_button);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("en", play.getStringExtra("language"));
        // The beat position, 1 here, is passed under the key "beatFileName". The speed value
        // round-trips through fromValue to FAST.
        assertEquals(1, play.getIntExtra("beatFileName", -1));
        assertEquals(PlaybackSettings.FAST, PlaybackSettings.fromValue(play.getIntExtra("speed", 0)));
        // Record is false because the box was never ticked in this test.
        assertFalse(play.getBooleanExtra("record", true));

        // Analytics events are read back from log lines under the tag FirebaseAnalytics, one per
        // started screen.
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(events, events.contains("started_activity_name=FreestylesLibraryActivity"));
        assertTrue(events, events.contains("started_activity_name=MoreInformationActivity"));
        assertTrue(events, events.contains("started_activity_name=PlayActivity"));
    }

    @Test
    public void adIdIsLookedUpOnlyWhileUnknown() throws InterruptedException {
        InterstitialAds.advertisingId = null;
        startApp();
        // Polls for up to 100 × 20 ms = 2 s, draining the main looper each time so a lookup result
        // posted from background work can land.
        for (int i = 0; i < 100 && InterstitialAds.advertisingId == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(InterstitialAds.advertisingId);
        assertNotEquals("known", InterstitialAds.advertisingId);

        InterstitialAds.advertisingId = "known";
        startApp();
        // A fixed wait gives any lookup the chance to finish. The value staying "known" shows that
        // none replaced it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("known", InterstitialAds.advertisingId);
    }
}
