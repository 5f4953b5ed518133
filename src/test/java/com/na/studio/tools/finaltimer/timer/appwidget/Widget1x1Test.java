/*
 * Creates 1x1 widgets for WidgetProvider1x1 through Robolectric's app widget manager shadow and
 * reads their views. The first test checks that the widget shows the first timer's total in the
 * idle text colour on the off background. It then checks that a tap, once RemoteService has run,
 * starts the timer and redraws it in the running colours, and that a second tap moves the timer to
 * state 2. The second test checks that deleting one widget drops only its own cache entry.
 */
package com.na.studio.tools.finaltimer.timer.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.AppTestCase;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class Widget1x1Test extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void showsItsTimerInStateColoursAndTapSwitchesIt() {
        CountdownTask task = TaskManager.getInstance(app).getTasks().get(0);
        TimerStyle style = task.getProfile();
        // 3600 + 120 + 5 = 3725 s, shown as 1:02:05.
        task.setTimeTotal(3600 + 2 * 60 + 5);
        int id = widgets.createWidget(WidgetProvider1x1.class, R.layout.widget_1x1);
        View view = widgets.getViewFor(id);
        assertLooks(view, "1:02:05", style.colorWidget1x1TextNone, style.drawableWidget1x1BgOff);

        view.findViewById(R.id.frame_1x1).performClick();
        runRemoteService();
        assertEquals(1, task.getState());
        // The view is fetched again so the check sees the widget as redrawn after the tap.
        assertLooks(widgets.getViewFor(id), "1:02:05", style.colorLoopText, style.drawableWidget1x1BgOn);

        widgets.getViewFor(id).findViewById(R.id.frame_1x1).performClick();
        runRemoteService();
        assertEquals(2, task.getState());
    }

    @Test
    public void deletedWidgetLeavesTheCache() {
        int[] ids = widgets.createWidgets(WidgetProvider1x1.class, R.layout.widget_1x1, 2);
        // onDeleted is called directly with only the first id.
        widgets.getAppWidgetProviderFor(ids[0]).onDeleted(app, new int[] {ids[0]});
        assertNull(Widget.getCachedWidget(app, ids[0]));
        assertNotNull(Widget.getCachedWidget(app, ids[1]));
    }

    private static void assertLooks(View view, String time, int color, int background) {
        TextView text = view.findViewById(R.id.tv_time);
        assertEquals(time, text.getText().toString());
        assertEquals(color, text.getCurrentTextColor());
        // The background is checked by the drawable resource id it was created from, which is
        // matched against the style's resource.
        assertEquals(background, shadowOf(view.findViewById(R.id.frame_1x1).getBackground()).getCreatedFromResId());
    }
}
