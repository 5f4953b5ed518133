/*
 * Drives one timer through a two-second countdown by calling a TickTask's run by hand and checks
 * what each tick leaves behind under Robolectric. The first tick only counts down and broadcasts
 * the widget update. The second reaches zero, moves the task to state 3, posts the time-out
 * notification and starts vibration. A third tick changes nothing. An observer on the shared
 * TaskTimer counts notifications, so it is added before the first tick.
 */
package com.na.studio.tools.finaltimer.timer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Vibrator;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CountdownTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void countdownEndsInState3WithAlarmAndTimeOutNotification() {
        CountdownTask task = TaskManager.getInstance(app).getTasks().get(0);
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must bump the count.
        int[] redraws = {0};
        TaskTimer.getInstance().addObserver((o, arg) -> redraws[0]++);
        task.setTimeTotal(2);
        // Puts the task in state 1, the state it keeps while the first tick takes 2 down to 1.
        task.transitionTo(1);
        TickTask tick = new TickTask(TaskTimer.getInstance());

        tick.run();
        assertEquals(1, task.getState());
        assertEquals(1, task.getTimeRemained());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one the tick just sent.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetime", last.getAction());
        assertEquals(task.getTaskId(), last.getLongExtra("extra_timetaskid", -1));

        tick.run();
        assertEquals(3, task.getState());
        assertEquals(0, task.getTimeRemained());
        // One notification per tick that changed the task: 2 to 1, then 1 to 0.
        assertEquals(2, redraws[0]);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(app.getString(R.string.notify_time_out),
                shadowOf(nm).getNotification((int) task.getTaskId()).tickerText);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        tick.run(); // an ended timer no longer ticks
        assertEquals(2, redraws[0]);
    }
}
