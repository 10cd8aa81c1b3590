/*
 * Drives one launch end to end in a single method. It starts the shared backend, builds the splash
 * activity, taps the privacy agree button only if a dialog is showing, and advances the main
 * looper four seconds. It then builds whatever activity the splash started from that recorded
 * intent. After another second of looper time, it draws the decor view into a bitmap the size of
 * the window and writes it out as PNG.
 */
package com.app.youjindi.mlmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.youjindi.mlmm.loginManager.controller.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the backend stand-in, launches the manifest's launcher activity under
 * Robolectric (the host), agrees to the privacy dialog, lets the splash count down, then prints the
 * screen reached and saves target/start-screen.png. Not part of the test suite (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is only checked, not required, so the run carries on when none is showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacy_agree).performClick();
        }
        // Moves the main looper's clock ahead four seconds so the splash's delayed posts run
        // without real waiting.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        // Returns null if the splash started nothing, and then the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity screen = controller.get();
        // The condition is already true, so this only idles the main looper once.
        AppTestSupport.waitFor(() -> true);
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);

        View root = screen.getWindow().getDecorView();
        // Size comes from the laid-out decor view; under w360dp-h640dp-xhdpi, at 2 px per dp, the
        // full screen is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (screenshot: " + png.getPath() + ")");
    }
}
