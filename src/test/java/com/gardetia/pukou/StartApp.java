/*
 * Walks the app screen by screen in one Robolectric test against the backend server it starts,
 * with pukou.server pointed at it. The first activity is the class named by the start property, or
 * the splash screen when that property is empty. For each screen it lets requests settle, renders
 * the decor view to a numbered PNG, moves the main looper on five seconds, and follows the next
 * activity that screen or the application started. It stops when none was started or after
 * MAX_SCREENS.
 */
package com.gardetia.pukou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (profile "start"): runs the app from its launcher activity (or -Dstart=<activity
 * class>) against the backend stand-in, follows each activity it starts and writes a PNG of every
 * screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    /**
     * Bounds the walk, so screens that start each other in a cycle stop after twelve.
     */
    private static final int MAX_SCREENS = 12;

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("pukou.server", backend.baseUrl());
        String start = System.getProperty("start", "");
        if (start.isEmpty()) {
            start = "com.gardetia.pukou.activities.SplashActivity";
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(start));
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // asSubclass fails at once when the started class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            // Two-digit numbering keeps the files in visit order, e.g. 03-LoginActivity.png for a
            // third screen LoginActivity.
            File png = new File(dir, String.format("%02d-%s.png", n, screen.getSimpleName()));
            draw(activity, png);
            System.out.println("screen " + n + ": " + screen.getName() + " -> " + png.getPath());
            // timers such as the start screen's run out here
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            settle();
            // Starts made with the application context land in the application's queue, not the
            // activity's.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        backend.stop();
    }

    /** Lets requests go out and their replies come back (about two seconds). */
    private static void settle() throws InterruptedException {
        // This gives about two seconds of real time for request threads, with each idle delivering
        // their replies; the last idle runs what arrived during the final sleep.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out at the display size, 360×640 pixels under the mdpi qualifier,
        // makes the bitmap cover the whole screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        // The quality argument does not matter for lossless PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
