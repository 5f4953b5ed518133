/*
 * Turns a click on the 3D widget's frame into a switchstate request to RemoteService, sending
 * timeTaskId as read at click time, so a task id set later by the receiver is the one used.
 */
package com.na.studio.tools.finaltimer.timer.gowidget;

import android.content.Intent;

import com.go.gl.view.GLView;
import com.na.studio.tools.finaltimer.timer.RemoteService;

class Widget3DClickListener implements GLView.OnClickListener {
	final GoTimer11Widget3D widget;

	Widget3DClickListener(GoTimer11Widget3D widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(GLView v) {
		Intent intent = new Intent(widget.context, RemoteService.class);
		intent.putExtra("extra_action", "com.gau.go.launcherex.gowidget.timer.action.timertask.switchstate");
		intent.putExtra("extra_timetask_id", widget.timeTaskId);
		widget.context.startService(intent);
	}

}
