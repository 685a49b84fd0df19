/*
 * Covers the screens reached for information and for choosing a beat. Each is built with
 * Robolectric, and the test checks what it shows and the intents it starts. open builds and sets
 * up a screen for a given intent. next returns the last intent that screen started, or null.
 */
package com.quarotix.freestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarotix.freestyle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playback.BeatOption;

@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreInformationShowsSourcesVersionAndLinks() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_info_button).performClick();
        MoreInformationActivity info = open(MoreInformationActivity.class, next(main));

        String sources = ((TextView) info.findViewById(R.id.more_information_sources)).getText().toString();
        for (BeatOption beat : BeatOption.values()) {
            // Each beat's line of BeatOption.getSources, split on newlines and indexed by ordinal,
            // must appear in the sources text.
            assertTrue(sources, sources.contains(BeatOption.getSources().split("\n")[beat.ordinal()]));
        }
        assertEquals("1.0", ((TextView) info.findViewById(R.id.more_information_version_number)).getText().toString());

        info.findViewById(R.id.privacy_policy_button).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(info).getComponent().getClassName());
        info.findViewById(R.id.rate_us_on_google_play_button).performClick();
        // Robolectric does not check intent targets by default, so the market link is started as
        // is.
        assertEquals(Uri.parse("market://details?id=com.quarotix.freestyle"), next(info).getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.quarotix.freestyle");
        // From here, startActivity needs an activity that resolves the intent. Only the web URI
        // gets one, so the second click must fall back to the web store link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        info.findViewById(R.id.rate_us_on_google_play_button).performClick();
        assertEquals(web, next(info).getData());

        ((Toolbar) info.findViewById(R.id.toolbar_action_bar)).getChildAt(1).performClick();
        // The click on the toolbar child at index 1 is expected to finish the screen.
        assertTrue(info.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsTextWithALink() {
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class, null);
        TextView content = policy.findViewById(R.id.privacy_policy_content);
        assertTrue(content.getText().toString().startsWith("Freestyle keeps your recordings on your device."));
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // Clicking the first link starts a view intent for exactly that span's URL.
        links[0].onClick(content);
        assertEquals(Uri.parse(links[0].getURL()), next(policy).getData());

        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void beatPickerReturnsTheCheckedBeat() {
        BeatPickerActivity picker = open(BeatPickerActivity.class, null);
        // The view with id radiogroup holds the RadioGroup as its first child. The group has one
        // button per BeatOption, in declaration order.
        RadioGroup beats = (RadioGroup) ((android.view.ViewGroup) picker.findViewById(R.id.radiogroup)).getChildAt(0);
        assertEquals(BeatOption.values().length, beats.getChildCount());
        assertEquals(BeatOption.BEAT_2.getLabel(), ((RadioButton) beats.getChildAt(1)).getText());

        picker.findViewById(R.id.beat_picker_button).performClick();
        // Pressing the button with nothing checked ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // A fresh picker is opened because the first one has already returned its result.
        picker = open(BeatPickerActivity.class, null);
        beats = (RadioGroup) ((android.view.ViewGroup) picker.findViewById(R.id.radiogroup)).getChildAt(0);
        ((RadioButton) beats.getChildAt(1)).setChecked(true);
        picker.findViewById(R.id.beat_picker_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result data is the checked button's position as text: the second button gives "1".
        assertEquals("1", shadowOf(picker).getResultIntent().getData().toString());
    }
}
