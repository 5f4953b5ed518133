/*
 * Test base whose teardown stops TaskTimer's timer and thread and nulls the singleton fields. It
 * also clears the widget cache and flashlight preferences and restores the log stream and default
 * exception handler. Subclasses get two helpers: one replays RemoteService starts, the other runs
 * an action that calls System.exit without ending the JVM.
 */
package com.na.studio.tools.finaltimer.timer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.na.studio.tools.finaltimer.timer.appwidget.Widget;
import com.na.studio.tools.finaltimer.timer.schedule.UploadScheduler;
import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TaskTimer;
import com.na.studio.tools.finaltimer.timer.util.AlarmNotifier;
import com.na.studio.tools.finaltimer.timer.util.FlashlightPrefs;
import com.na.studio.tools.finaltimer.timer.util.Logger;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app. The app keeps its state in static singletons, which outlive
 * one Robolectric test: they are dropped after each test, so the next MyApplication.onCreate
 * builds them anew for its own application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Captured when the class loads, before any test replaces it, so every teardown can put it
     * back.
     */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER =
            Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void dropSingletons() throws Exception {
        // The static TaskTimer field is the singleton. Its Timer is cancelled, and any Thread
        // field has its running field set to false. That thread's class must declare a boolean
        // field named running, or getDeclaredField throws.
        Object timer = staticField(TaskTimer.class, TaskTimer.class);
        if (timer != null) {
            for (Field f : TaskTimer.class.getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(timer);
                if (v instanceof Timer) ((Timer) v).cancel();
                if (v instanceof Thread) {
                    Field running = v.getClass().getDeclaredField("running");
                    running.setAccessible(true);
                    running.setBoolean(v, false);
                }
            }
        }
        // This runs after the stopping above, while the TaskTimer instance is still reachable.
        // Each static field whose type is its own class is nulled, so the next
        // TaskTimer.getInstance builds a fresh one.
        for (Class<?> c : new Class<?>[] {TaskTimer.class, TaskManager.class, ThemeContainer.class,
                AlarmNotifier.class, UploadScheduler.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        ((Map<?, ?>) staticField(Widget.class, "widgetCache")).clear();
        ((SharedPreferences) staticField(FlashlightPrefs.class, "prefs")).edit().clear().commit();
        // Both settings are process-wide, so a value left here would otherwise reach the next
        // test.
        Logger.setLogStream(null);
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
    }

    /**
     * Takes a Class to match by field type or a String to match by name. It returns the static
     * value of the first match, or null when no field matches.
     */
    private static Object staticField(Class<?> c, Object typeOrName) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            if (f.getType() == typeOrName || f.getName().equals(typeOrName)) {
                f.setAccessible(true);
                return f.get(null);
            }
        }
        return null;
    }

    /** Runs each RemoteService start the app asked for so far, as Android would. */
    protected static void runRemoteService() {
        Intent intent;
        // Drains every recorded start, running only those aimed at RemoteService and dropping the
        // rest. The looper is idled last so that whatever those starts posted or broadcast is
        // handled.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RemoteService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(RemoteService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs an action that ends with System.exit, stopping the exit itself; returns its status. */
    @SuppressWarnings("removal")
    protected static int runExpectingExit(Runnable action) {
        // Integer.MIN_VALUE is returned when the action finishes without calling exit.
        final int[] status = {Integer.MIN_VALUE};
        SecurityManager old = System.getSecurityManager();
        // Every permission check passes, so only exit is intercepted: its code is recorded and the
        // throw unwinds the action before the JVM can stop.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // The previous manager is restored whether or not exit was called.
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
