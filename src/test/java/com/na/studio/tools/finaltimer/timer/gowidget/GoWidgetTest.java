package com.na.studio.tools.finaltimer.timer.gowidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GoWidgetTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CountdownTask first = task(0), second = task(1);

    @Test
    public void startedWidgetsShowTheirTimerAndFollowOnlyTheirOwnUpdates() {
        first.setTimeTotal(65);
        second.setTimeTotal(7200);
        GoTimer11Widget widget = (GoTimer11Widget) inflate(R.layout.gowidget_1x1);
        widget.onStart(idBundle(7));
        runRemoteService();
        assertEquals("0:01:05", text(widget).getText().toString());
        assertEquals(first.getProfile().colorWidget1x1TextNone, text(widget).getCurrentTextColor());

        // the 3D widget's refresh answer names its widget id only
        first.setTimeConsumed(5);
        GoTimer11Widget3D widget3d = (GoTimer11Widget3D) inflate(R.layout.gowidget_1x1_3d);
        widget3d.onStart(idBundle(8));
        runRemoteService();
        assertEquals("0:01:00", text(widget3d).getText().toString());
        assertEquals("0:01:05", text(widget).getText().toString());

        // an update of another timer is not theirs
        RemoteService.updateTask(app, second.getTaskId());
        RemoteService.updateTask(app, first.getTaskId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:01:00", text(widget).getText().toString());
        assertEquals("0:01:00", text(widget3d).getText().toString());
    }

    @Test
    public void tapSwitchesTheTimerAndTheWidgetsFollow() {
        first.setTimeTotal(65);
        GoTimer11Widget widget = (GoTimer11Widget) inflate(R.layout.gowidget_1x1);
        GoTimer11Widget3D widget3d = (GoTimer11Widget3D) inflate(R.layout.gowidget_1x1_3d);
        widget.onStart(idBundle(1));
        widget3d.onStart(idBundle(2));
        runRemoteService();

        widget.findViewById(R.id.frame_1x1).performClick();
        runRemoteService();
        assertEquals(1, first.getState());
        assertEquals(first.getProfile().colorLoopText, text(widget).getCurrentTextColor());
        assertEquals(first.getProfile().colorLoopText, text(widget3d).getCurrentTextColor());
        assertEquals(first.getProfile().drawableWidget1x1BgOn,
                shadowOf(widget.findViewById(R.id.frame_1x1).getBackground()).getCreatedFromResId());

        widget3d.findViewById(R.id.frame_1x1).performClick();
        runRemoteService();
        assertEquals(2, first.getState());
        assertEquals(first.getProfile().drawableWidget1x1BgOff,
                shadowOf(widget3d.findViewById(R.id.frame_1x1).getBackground()).getCreatedFromResId());
    }

    private CountdownTask task(int i) {
        return (CountdownTask) TaskManager.getInstance(app).getTasks().get(i);
    }

    private View inflate(int layout) {
        return LayoutInflater.from(app).inflate(layout, null);
    }

    private static Bundle idBundle(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("gowidget_Id", id);
        return bundle;
    }

    /** The time view, or for the 3D widget the TextView its GL text view draws with. */
    private static TextView text(View widget) {
        View view = widget.findViewById(R.id.tv_time);
        return view instanceof TextView ? (TextView) view : (TextView) ((ViewGroup) view).getChildAt(0);
    }

    private void runRemoteService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (RemoteService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(RemoteService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
