package com.na.studio.tools.finaltimer.timer.gowidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.AppTestCase;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The GO launcher's part, which no registry serves: it inflates both GO widgets from the app's
 * resources, starts them with their widget ids, runs the services they start as Android would,
 * delivers the broadcasts, taps each widget, and prints the time each shows while a timer runs.
 * An example, not a test: mvn -B -q test -Dtest=GoWidgetExample
 */
public class GoWidgetExample extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private View widget2d, widget3d;

    @Test
    public void run() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        widget2d = inflater.inflate(R.layout.gowidget_1x1, null);
        widget3d = inflater.inflate(R.layout.gowidget_1x1_3d, null);
        ((GoTimer11Widget) widget2d).onStart(idBundle(1));
        ((GoTimer11Widget3D) widget3d).onStart(idBundle(2));
        // MainService, which the app started, starts the one-second tick; the widgets' refresh
        // requests get each widget the first timer
        runServices();
        CountdownTask task = TaskManager.getInstance(app).getTasks().get(0);
        task.setTimeTotal(3600 + 2 * 60 + 5);
        task.transitionTo(1);
        runServices();
        show("timer set to 1:02:05 and started");
        Thread.sleep(3500);
        runServices();
        show("after 3.5 s");
        widget2d.findViewById(R.id.frame_1x1).performClick();
        runServices();
        show("GO widget tapped, state " + task.getState());
        widget3d.findViewById(R.id.frame_1x1).performClick();
        runServices();
        show("GO widget 3D tapped, state " + task.getState());
        ((GoTimer11Widget) widget2d).onRemove();
        ((GoTimer11Widget3D) widget3d).onRemove();
    }

    private void show(String what) {
        System.out.println(what + ": GO widget shows " + text(widget2d).getText()
                + ", GO widget 3D shows " + text(widget3d).getText());
    }

    /** The time view, or for the 3D widget the TextView that its GL text view draws with. */
    private static TextView text(View widget) {
        View view = widget.findViewById(R.id.tv_time);
        return view instanceof TextView ? (TextView) view : (TextView) ((ViewGroup) view).getChildAt(0);
    }

    private static Bundle idBundle(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("gowidget_Id", id);
        return bundle;
    }

    /** Runs each service started so far as Android would, then delivers the broadcasts. */
    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(c, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
