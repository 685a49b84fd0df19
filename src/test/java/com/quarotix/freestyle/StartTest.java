package com.quarotix.freestyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.quarotix.freestyle.activity.MainActivity;
import com.quarotix.freestyle.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.freestyle2.LanguageCodes;
import playback.BeatOption;
import playback.PlaybackSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainWithItsSpinnersFilled() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Freestyle", ((Toolbar) main.findViewById(R.id.toolbar_action_bar)).getTitle());
        assertEquals(LanguageCodes.getDisplayNames().length, ((Spinner) main.findViewById(R.id.language_option_spinner)).getCount());
        assertEquals(BeatOption.values().length, ((Spinner) main.findViewById(R.id.beat_option_spinner)).getCount());
        assertEquals(PlaybackSettings.values().length, ((Spinner) main.findViewById(R.id.speed_option_spinner)).getCount());
    }
}
