/*
 * Drives the app under Robolectric from its launch intent to the first screen past the permission
 * and opening screens, and can save a screen as a PNG. launch prepares storage and permissions,
 * builds the first activity, then keeps calling follow, which pumps the main looper until the app
 * has started another activity and builds that one. shoot draws a built screen's window into a
 * bitmap. The fixed qualifiers give every run the same 360 by 640 dp mdpi screen, so the picture
 * size does not change between runs.
 */
package com.peldarel.dchecker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import com.peldarel.dchecker.main.AppOpenActivity;
import com.peldarel.dchecker.main.AuthorityManagementActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as Android would: from its launcher, with external storage mounted and the permissions granted as a
 * user grants them, up to the first real screen. Run by the README's start command, and used by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    /** Launches the launcher activity and follows each started screen until one past the opening screens. */
    public static Activity launch() {
        // Set before the first activity is built, so it sees storage as mounted from its first
        // lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen exists, so the permission checks made while the first screens
        // are built already succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.CHANGE_WIFI_STATE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the whole create, start, resume and visible sequence, so the first screen has
        // done its first pass before the loop looks at what it started.
        Activity screen = Robolectric.buildActivity(AuthorityManagementActivity.class, launcher).setup().get();
        // Each screen of these two types must start another; follow gives each 10 s, so a screen
        // that never moves on ends the launch with an AssertionError instead of looping forever.
        while (screen instanceof AuthorityManagementActivity || screen instanceof AppOpenActivity) {
            screen = follow(app, 10000);
        }
        return screen;
    }

    /** Waits for the next screen that the app starts (timers included) and builds it. */
    public static Activity follow(Application app, long timeoutMs) {
        // The deadline is wall-clock time; the loop runs queued main-looper work and sleeps 20 ms
        // between passes so other threads can post their results.
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started screen is built
        // once.
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no screen started");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // The class is loaded from the component name the intent carries; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes the screen's picture as a PNG. */
    public static void shoot(Activity screen, File png) throws Exception {
        View view = screen.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws if the width or height is still
        // 0, so the screen must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path must have a parent folder; it is created if missing so a fresh target folder
        // works.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        // Relative path, so the picture lands under the working folder the test runs in.
        File png = new File("target/start.png");
        shoot(screen, png);
        System.out.println("Started: " + screen.getClass().getName() + ", picture " + png.getAbsolutePath());
    }
}
