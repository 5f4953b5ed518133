/*
 * Runs with native graphics, so that drawing the decor view fills real pixels, on a 360 by 640 dp
 * xhdpi screen. It prints each step and every timer's state, then writes the screenshot as a PNG
 * under target.
 */
package com.na.studio.tools.finaltimer.timer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as Android would run it: `mvn -B -q test -Dtest=AppStart`.
 * Boots MyApplication, runs MainService's start command, shows MainActivity from its launcher
 * intent, sets and starts a timer, lets the clock run and saves a screenshot of the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // MyApplication's boot asked for MainService. The shadow records that start instead of
        // running it, so the service is run by hand.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MainService.class, serviceIntent).create().startCommand(0, 1);
        System.out.println("Started " + serviceIntent.getComponent().getShortClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Showing " + activity.getLocalClassName());

        // Task 1 is the page MainActivity opens on. 65 * 60 + 30 = 3930 s, that is 1 h 5 min 30 s.
        CountdownTask shown = TaskManager.getInstance(app).getTasks().get(1);
        shown.setTimeTotal(65 * 60 + 30);
        shown.transitionTo(1);
        // TaskTimer ticks on its own java.util.Timer thread, so real seconds must pass. Idling the
        // main looper then runs the work queued for it in the meantime.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (CountdownTask t : TaskManager.getInstance(app).getTasks()) {
            System.out.println(t.getLabel() + ": state " + t.getState() + ", " + t.getTimeRemained() + " s left");
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // user.dir is the directory the JVM started in, so the file lands in that project's target
        // folder.
        File png = new File(System.getProperty("user.dir"), "target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
