/*
 * Starts SplashActivity, then reads the intent it started to learn which screen comes next. It
 * builds that screen with the intent, makes it visible and drains the main looper. The decor view
 * is then drawn into a bitmap and written as a PNG. Native graphics mode and the fixed screen
 * qualifiers make the picture a real rendering at one phone size.
 */
package com.quarotix.freestyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quarotix.freestyle.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Run on request only (see README): starts the app from its launcher, SplashActivity, follows it
 * to the screen it opens and saves what that screen shows as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is read from the intent's component, so the test follows whatever screen the
        // splash chooses.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        View view = Robolectric.buildActivity(screen, next).setup().visible().get().getWindow().getDecorView();
        // Draining the main looper first runs posted work, so the drawing shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create parent
        // folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getSimpleName() + " saved as target/screen.png");
    }
}
