/*
 * Checks that MainService's partial CPU wake lock follows the first timer. The lock is taken when
 * the service starts with the timer in state 1, and released when the timer moves to state 2. It
 * is taken again when the timer returns to state 1, and released when the service is destroyed
 * even though the timer is still in state 1.
 */
package com.na.studio.tools.finaltimer.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;

import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

public class MainServiceTest extends AppTestCase {

    @Test
    public void cpuLockFollowsRunningTimers() {
        Application app = RuntimeEnvironment.getApplication();
        CountdownTask task = TaskManager.getInstance(app).getTasks().get(0);
        task.setTimeTotal(60);
        task.setState(1);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // WakeLock has no public getter for its flags, so the lock level is read from its field by
        // reflection.
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
        assertTrue(lock.isHeld());

        task.transitionTo(2);
        // The lock follows the transition only after queued main-looper work runs, so each check
        // comes after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isHeld());
        task.transitionTo(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isHeld());
        service.destroy();
        assertFalse(lock.isHeld());
    }
}
