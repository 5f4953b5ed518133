/*
 * Tests the 2D and 3D GO widget layouts, which are inflated and started as the launcher would
 * start them, with a bundle carrying the widget id. start runs the RemoteService that the widget's
 * start has asked for, so the widget already shows its timer when returned. In both tests every
 * widget shows the first timer. The first test checks that a refresh answer reaches only the
 * widget it names, and that RemoteService.updateTask redraws only the widgets showing that timer.
 * The second test checks that a tap on either widget switches the timer and that both widgets
 * follow.
 */
package com.na.studio.tools.finaltimer.timer.gowidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.AppTestCase;
import com.na.studio.tools.finaltimer.timer.RemoteService;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoWidgetTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These initialisers call task(), which reads app, so app must stay declared above them.
     */
    private final CountdownTask first = task(0), second = task(1);

    @Test
    public void startedWidgetsShowTheirTimerAndFollowOnlyTheirOwnUpdates() {
        first.setTimeTotal(65);
        second.setTimeTotal(7200);
        View widget = start(R.layout.gowidget_1x1, 7);
        assertTime("0:01:05", widget);
        assertEquals(first.getProfile().colorWidget1x1TextNone, text(widget).getCurrentTextColor());

        // a refresh answer reaches only the widget whose id it names
        first.setTimeConsumed(5);
        View widget3d = start(R.layout.gowidget_1x1_3d, 8);
        assertTime("0:01:00", widget3d);
        assertTime("0:01:05", widget);
        // 55 s are now left, but starting widget 9 does not redraw widget 8.
        first.setTimeConsumed(10);
        start(R.layout.gowidget_1x1, 9);
        assertTime("0:01:00", widget3d);

        // an update reaches only the widgets that show its timer
        RemoteService.updateTask(app, second.getTaskId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTime("0:01:05", widget);
        assertTime("0:01:00", widget3d);
        // Both widgets show the first timer, so both redraw to its 55 s.
        RemoteService.updateTask(app, first.getTaskId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTime("0:00:55", widget);
        assertTime("0:00:55", widget3d);
    }

    @Test
    public void tapSwitchesTheTimerAndTheWidgetsFollow() {
        first.setTimeTotal(65);
        View widget = start(R.layout.gowidget_1x1, 1);
        View widget3d = start(R.layout.gowidget_1x1_3d, 2);

        // A tap on the 2D widget starts the timer, and both widgets take the running text colour.
        widget.findViewById(R.id.frame_1x1).performClick();
        runRemoteService();
        assertEquals(1, first.getState());
        assertEquals(first.getProfile().colorLoopText, text(widget).getCurrentTextColor());
        assertEquals(first.getProfile().colorLoopText, text(widget3d).getCurrentTextColor());
        assertEquals(first.getProfile().drawableWidget1x1BgOn,
                shadowOf(widget.findViewById(R.id.frame_1x1).getBackground()).getCreatedFromResId());

        // A tap on the 3D widget moves the timer to state 2, and the background goes back to the
        // off drawable.
        widget3d.findViewById(R.id.frame_1x1).performClick();
        runRemoteService();
        assertEquals(2, first.getState());
        assertEquals(first.getProfile().drawableWidget1x1BgOff,
                shadowOf(widget3d.findViewById(R.id.frame_1x1).getBackground()).getCreatedFromResId());
    }

    /** Inflates a GO widget and starts it as the launcher does. */
    private View start(int layout, int widgetId) {
        View widget = LayoutInflater.from(app).inflate(layout, null);
        Bundle bundle = new Bundle();
        bundle.putInt("gowidget_Id", widgetId);
        if (widget instanceof GoTimer11Widget) {
            ((GoTimer11Widget) widget).onStart(bundle);
        } else {
            ((GoTimer11Widget3D) widget).onStart(bundle);
        }
        runRemoteService();
        return widget;
    }

    private static void assertTime(String time, View widget) {
        assertEquals(time, text(widget).getText().toString());
    }

    private CountdownTask task(int i) {
        return TaskManager.getInstance(app).getTasks().get(i);
    }

    /** The time view, or for the 3D widget the TextView its GL text view draws with. */
    private static TextView text(View widget) {
        View view = widget.findViewById(R.id.tv_time);
        return view instanceof TextView ? (TextView) view : (TextView) ((ViewGroup) view).getChildAt(0);
    }
}
