/*
 * Drives the first timer through the notification and intents that RemoteService handles. The
 * first test inflates the notification's remote views to read its label and status. It then checks
 * that the stop button pauses a running timer and, once the timer has ended, resets it and removes
 * the notification. The second test sends the switch-state action straight to the service and
 * counts the calls that reach a TaskTimer observer.
 */
package com.na.studio.tools.finaltimer.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TaskTimer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RemoteServiceTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final CountdownTask task = TaskManager.getInstance(app).getTasks().get(0);

    @Test
    public void notificationShowsTimeLeftAndItsStopPausesThenResets() {
        // 7530 seconds, 2 h 5 min 30 s; the status shows the whole hours and minutes, 2 and 5.
        task.setTimeTotal(2 * 3600 + 5 * 60 + 30);
        task.transitionTo(1);
        View view = notification();
        assertEquals("Timer0", ((TextView) view.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(app.getString(R.string.notify_time_remain_format, 2, 5), status(view));
        task.elapse(1); // 2:05:29
        // 7530 - 1 - 7499 leaves 30 seconds, which the status shows as the nearly-out text instead
        // of hours and minutes.
        task.elapse(2 * 3600 + 5 * 60 - 1);
        assertEquals(app.getString(R.string.notify_time_out_nearly), status(notification()));

        notification().findViewById(R.id.tv_stop).performClick();
        // The state is checked only after the service the tap starts has run.
        runRemoteService();
        assertEquals(2, task.getState());

        task.transitionTo(1);
        // The last 30 seconds pass, ending the timer in state 3.
        task.elapse(30);
        assertEquals(3, task.getState());
        notification().findViewById(R.id.tv_stop).performClick();
        runRemoteService();
        assertEquals(0, task.getState());
        // The notification is posted under the task id cast to int.
        assertNull(shadowOf(nm).getNotification((int) task.getTaskId()));
    }

    @Test
    public void switchStateMovesEachStateOnAndLeavesATimerWithNoTime() {
        int[] redraws = {0};
        TaskTimer.getInstance().addObserver((o, arg) -> redraws[0]++);
        // With no total set, switching leaves the timer in state 0.
        switchState();
        assertEquals(0, task.getState());

        task.setTimeTotal(60);
        // With 60 s set, switching goes from 0 to 1, from 1 to 2 and from 2 back to 1.
        for (int expected : new int[] {1, 2, 1}) {
            switchState();
            assertEquals(expected, task.getState());
        }
        task.elapse(60);
        assertEquals(3, task.getState());
        // Switching an ended timer resets it, restoring the full 60 s.
        switchState();
        assertEquals(0, task.getState());
        assertEquals(60, task.getTimeRemained());
        assertEquals(4, redraws[0]);
    }

    private void switchState() {
        Intent intent = new Intent(app, RemoteService.class)
                .putExtra("extra_action", "com.gau.go.launcherex.gowidget.timer.action.timertask.switchstate")
                .putExtra("extra_timetask_id", task.getTaskId());
        Robolectric.buildService(RemoteService.class, intent).create().startCommand(0, 1);
    }

    private View notification() {
        return shadowOf(nm).getNotification((int) task.getTaskId()).contentView.apply(app, new FrameLayout(app));
    }

    private static String status(View view) {
        return ((TextView) view.findViewById(R.id.tv_status)).getText().toString();
    }
}
