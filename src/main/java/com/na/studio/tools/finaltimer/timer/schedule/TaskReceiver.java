/*
 * Reacts to the scheduler's upload alarm broadcast and to connectivity changes by calling back
 * into UploadScheduler. An alarm while online schedules an upload, and an alarm while offline
 * records a pending flag. A later connectivity change with the network up runs the deferred upload
 * and clears the flag.
 */
package com.na.studio.tools.finaltimer.timer.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.na.studio.tools.finaltimer.timer.util.NetworkUtil;

class TaskReceiver extends BroadcastReceiver {
	final UploadScheduler scheduler;
	
	TaskReceiver(UploadScheduler scheduler) {
		super();
		this.scheduler = scheduler;
	} 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("ScheduleTaskHandle", "action = " + action);
		try {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (scheduler.isUploadPending() && NetworkUtil.isNetworkConnected(scheduler.context)) {
					scheduler.scheduleUpload();
					// Cleared after scheduling so that later connectivity broadcasts do not start
					// another upload.
					scheduler.setUploadPending(false);
				}
			} else if (action.equals("com.gau.go.launcherex.gowidget.timer.statistics.action_upload")) {
				if (NetworkUtil.isNetworkConnected(scheduler.context)) {
					scheduler.scheduleUpload();
				} else {
					scheduler.setUploadPending(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ScheduleTaskHandle", "TaskReceiver onReceive err, action = " + action);
		}
	}
}
