/*
 * Checks UploadScheduler's rule of at most one upload per eight hours, seen through the
 * "schedule_task" preferences and the alarm manager shadow. check writes a last upload time,
 * schedules, takes a changed upload_time as an upload, and then expects a single alarm at the due
 * time. The second test creates MainService with no connection: its alarm is due at once, and
 * firing it only sets the pending upload flag. A connectivity broadcast sent once connected then
 * uploads, clears the flag and sets the next alarm eight hours on.
 */
package com.na.studio.tools.finaltimer.timer.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.na.studio.tools.finaltimer.timer.AppTestCase;
import com.na.studio.tools.finaltimer.timer.MainService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UploadSchedulerTest extends AppTestCase {

    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("schedule_task", Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void uploadsAtMostOncePerEightHours() {
        UploadScheduler scheduler = UploadScheduler.getInstance(app);
        long now = System.currentTimeMillis();
        check(scheduler, 0, true, now + 8 * HOUR); // never uploaded
        // The last upload was 3 h ago, so there is no upload, and the alarm is set for last + 8 h,
        // which is now + 5 h.
        check(scheduler, now - 3 * HOUR, false, now + 5 * HOUR); // within: waits out the 8 h
        check(scheduler, now - 9 * HOUR, true, now + 8 * HOUR); // after
        // A last time in the future counts as due, so the scheduler uploads rather than waiting.
        check(scheduler, now + HOUR, true, now + 8 * HOUR); // clock set back
    }

    @Test
    public void offlineAlarmWaitsForConnectivity() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(network(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildService(MainService.class).create();
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertTrue(first.triggerAtTime <= System.currentTimeMillis());
        alarms.fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getLong("upload_time", 0));
        assertTrue(prefs.getBoolean("upload", false));

        shadowOf(cm).setActiveNetworkInfo(network(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getLong("upload_time", 0) > 0);
        assertFalse(prefs.getBoolean("upload", false));
        assertAlarmAt(prefs.getLong("upload_time", 0) + 8 * HOUR);
    }

    private void check(UploadScheduler scheduler, long last, boolean uploads, long due) {
        prefs.edit().putLong("upload_time", last).commit();
        scheduler.scheduleUpload();
        long uploaded = prefs.getLong("upload_time", 0);
        // An upload shows only as upload_time differing from the value written.
        assertEquals(uploads, uploaded != last);
        assertAlarmAt(due);
    }

    private void assertAlarmAt(long due) {
        long alarm = alarms.peekNextScheduledAlarm().triggerAtTime;
        // The scheduler reads the clock a little after the test's now, so the alarm may fall up to
        // a second past the due time; a single scheduled alarm means each scheduling replaces the
        // earlier one.
        assertTrue(alarm >= due && alarm - due < 1000);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    private static NetworkInfo network(NetworkInfo.DetailedState detail, NetworkInfo.State state) {
        // The arguments are the detailed state, network type wifi, subtype 0, available, and then
        // the coarse state.
        return ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
    }
}
