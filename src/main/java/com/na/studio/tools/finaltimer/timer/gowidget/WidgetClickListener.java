/*
 * Turns a click on the widget frame into a switchstate request to RemoteService for the widget's
 * current timeTaskId, read at click time, so a rebinding done by the receiver is taken into
 * account.
 */
package com.na.studio.tools.finaltimer.timer.gowidget;

import android.content.Intent;
import android.view.View;

import com.na.studio.tools.finaltimer.timer.RemoteService;

class WidgetClickListener implements View.OnClickListener {
	final GoTimer11Widget widget;

	WidgetClickListener(GoTimer11Widget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(widget.context, RemoteService.class);
		intent.putExtra("extra_action", "com.gau.go.launcherex.gowidget.timer.action.timertask.switchstate");
		intent.putExtra("extra_timetask_id", widget.timeTaskId);
		widget.context.startService(intent);
	}

}
