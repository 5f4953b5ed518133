/*
 * Routes the two timer broadcasts to a single GoTimer11Widget. An updatetimetaskid broadcast
 * counts only when its gowidget_Id equals the widget's widgetId; it may rebind the widget to a new
 * task id and then shows the enclosed task. An updatetime broadcast counts only when its task id
 * equals the widget's current timeTaskId.
 */
package com.na.studio.tools.finaltimer.timer.gowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.na.studio.tools.finaltimer.timer.task.CountdownTask;

/** GoTimer11Widget's receiver for time update. */
class TimerWidgetReceiver extends BroadcastReceiver {

	final GoTimer11Widget widget;

	TimerWidgetReceiver(GoTimer11Widget widget) {
		super();
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.v("GoTimer11Widget", "onReceive, action:" + action);
		System.out.println("*********GoTimer11Widget.onReceive, action:" + action);
		if ("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetimetaskid".equals(action)) {
			int widgetId = intent.getIntExtra("gowidget_Id", -1);
			// -1 is the default for a missing extra, so a broadcast without a widget id is
			// dropped.
			if (widgetId != -1 && widget.widgetId == widgetId) {
				long newTimeTaskId = intent.getLongExtra("extra_timetaskid", -1);
				Log.v("GoTimer11Widget", "newTimeTaskId:" + newTimeTaskId);
				// A missing task id keeps the current binding, but the enclosed task is still
				// displayed.
				if (newTimeTaskId != -1) {
					widget.timeTaskId = newTimeTaskId;
				}
				CountdownTask task = null;
				// A failed read or cast is caught and logged, leaving task null, which refreshTime
				// ignores.
				try {
					task = (CountdownTask) intent.getSerializableExtra("extra_timetask");
				} catch (Exception e) {
					e.printStackTrace();
				}
				widget.refreshTime(task);
			}
		} else if ("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetime".equals(action)) {
			long targetId = intent.getLongExtra("extra_timetaskid", -1);
			Log.i("TextTaskId", "targetId:" + targetId + ", curId:" + widget.timeTaskId + ", widgetId:" + widget.widgetId);
			// A widget bound to task 7 ignores updates for task 8, so several widgets can share
			// these broadcasts.
			if (targetId != -1 && targetId == widget.timeTaskId) {
				CountdownTask task = null;
				try {
					task = (CountdownTask) intent.getSerializableExtra("extra_timetask");
				} catch (Exception e) {
					e.printStackTrace();
				}
				widget.refreshTime(task);
			}
		}
	}
}
