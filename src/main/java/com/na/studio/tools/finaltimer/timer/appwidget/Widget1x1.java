/*
 * Shows one countdown task as a 1x1 home-screen widget: the time as H:MM:SS, text colour and
 * background chosen from the task's state and style, and a tap that sends the task id to
 * RemoteService. Instances come from getOrCreate, which reuses the cached object for an id or
 * constructs one that caches itself.
 */
package com.na.studio.tools.finaltimer.timer.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.RemoteService;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TimeDigits;
import com.na.studio.tools.finaltimer.timer.util.Logger;

public class Widget1x1 extends Widget {

    public Widget1x1(Context context, int widgetId) {
        super(context, widgetId);
        // Set after super() returns, so the layout id is still 0 while the base constructor runs.
        layoutId = getLayoutId("widget_1x1");
    }

    @Override
    public RemoteViews buildViews() {
        RemoteViews remoteViews = super.buildViews();
        populateData(remoteViews);
        return remoteViews;
    }

    public synchronized static Widget1x1 getOrCreate(Context context,
                                                     int widgetId) {
        Widget1x1 widget = null;
        synchronized (widgetCache) {
            // Whatever is cached under this id is cast to Widget1x1, so 1x1 ids must map only to
            // this type.
            widget = (Widget1x1) widgetCache.get(widgetId);
            if (widget == null) {
                widget = new Widget1x1(context, widgetId);
            }
        }
        return widget;
    }

    private void populateData(RemoteViews remoteViews) {
        Logger.verbose("Widget1x1", "populateData");
        CountdownTask ct = TaskManager.getInstance(context)
                .findTaskById(timerId);
        // If the saved timer id matches no task, nothing is filled in and the layout's defaults
        // remain.
        if (ct != null) {
            int state = ct.getState();
            TimerStyle st = ct.getProfile();
            TimeDigits digits = TaskManager.splitSeconds(ct.getTimeRemained());
            // Hours are not padded while minutes and seconds use two digits: hour 1, minute digits
            // 0 and 2, second digits 0 and 5 give 1:02:05.
            StringBuilder sb = new StringBuilder().append(digits.getHourValue())
                    .append(":").append(digits.getMinuteTens())
                    .append(digits.getMinuteOnes()).append(":")
                    .append(digits.getSecondTens())
                    .append(digits.getSecondOnes());
            remoteViews.setTextViewText(R.id.tv_time, sb.toString());
            if (st != null) {
                // States 1 and 3 take the on colour and background; every other state takes the
                // off pair.
                remoteViews.setTextColor(
                        R.id.tv_time,
                        state == 1
                                || state == 3 ? st.colorLoopText
                                : st.colorWidget1x1TextNone);
                remoteViews
                        .setInt(R.id.frame_1x1,
                                "setBackgroundResource",
                                (state == 1 || state == 3 ? st.drawableWidget1x1BgOn
                                        : st.drawableWidget1x1BgOff));
            }

            Intent intent = new Intent(context, RemoteService.class);
            intent.putExtra("extra_action", "com.gau.go.launcherex.gowidget.timer.action.timertask.switchstate");
            intent.putExtra("extra_timetask_id", ct.getTaskId());
            // Using the task id as the action keeps intents for different tasks distinct, since
            // extras are ignored when PendingIntents are matched; FLAG_UPDATE_CURRENT replaces the
            // extras of a match.
            intent.setAction(String.valueOf(ct.getTaskId()));
            PendingIntent pi = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.frame_1x1, pi);
        }
    }

    @Override
    public String getWidgetName() {
        return "widget_1x1";
    }

}
