package com.na.studio.tools.finaltimer.timer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TaskTimer;

/**
 * Takes the switch-state, stop and refresh requests of the widgets and the notification, and
 * sends each timer's updates to the GO widgets.
 */
public class RemoteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A changed timer is announced to TaskTimer's observers, so an open page redraws.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("extra_action");
        Log.i("RemoteService", "onStartCommand, action:" + action);
        TaskManager manager = TaskManager.getInstance(this);
        if ("com.gau.go.launcherex.gowidget.timer.action.timertask.switchstate".equals(action)) {
            CountdownTask task = manager.findTaskById(intent.getLongExtra("extra_timetask_id", -1));
            // The same moves as the page's control button: 0 or 2 to 1, 1 to 2, 3 reset to 0. A
            // timer with no time set is left alone.
            if (task != null && task.isValid()) {
                if (task.getState() == 1) {
                    task.transitionTo(2);
                } else if (task.getState() == 3) {
                    task.reset();
                } else {
                    task.transitionTo(1);
                }
                TaskTimer.getInstance().notifyObservers();
            }
        } else if ("com.gau.go.launcherex.gowidget.timer.action.timertask.stop".equals(action)) {
            CountdownTask task = manager.findTaskById(intent.getLongExtra("extra_timetask_id", -1));
            // A running timer pauses; an ended one is reset, which stops the alarm and drops the
            // notification.
            if (task != null && task.getState() == 1) {
                task.transitionTo(2);
                TaskTimer.getInstance().notifyObservers();
            } else if (task != null && task.getState() == 3) {
                task.reset();
                TaskTimer.getInstance().notifyObservers();
            }
        } else if ("com.gau.go.launcherex.gowidget.timer.action.gowidget.requestrefresh".equals(action)) {
            // A GO widget that starts shows the first timer.
            CountdownTask task = manager.getTasks().get(0);
            Intent update = new Intent("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetimetaskid");
            update.putExtra("gowidget_Id", intent.getIntExtra("gowidget_Id", -1));
            update.putExtra("extra_timetaskid", task.getTaskId());
            update.putExtra("extra_timetask", task);
            sendBroadcast(update);
        }
        // Not sticky: a restart would bring a null intent and no request.
        return START_NOT_STICKY;
    }

    /**
     * Sends the timer to the GO widgets, which show it only when it is their own.
     */
    public static void updateTask(Context context, long taskId) {
        CountdownTask task = TaskManager.getInstance(context).findTaskById(taskId);
        Intent intent = new Intent("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetime");
        intent.putExtra("extra_timetaskid", taskId);
        intent.putExtra("extra_timetask", task);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a restyled timer the same way as updateTask.
     */
    public static void refreshTask(Context context, long taskId) {
        updateTask(context, taskId);
    }
}
