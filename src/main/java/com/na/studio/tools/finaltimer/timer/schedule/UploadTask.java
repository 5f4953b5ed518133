/*
 * Runs one statistics upload off the main thread, started by UploadScheduler.scheduleUpload. It
 * prepares the StatisticsManager and uploads with the app channel string. The manager is released
 * in finally, even after a caught and printed exception or OutOfMemoryError.
 */
package com.na.studio.tools.finaltimer.timer.schedule;

import android.os.AsyncTask;

import com.stats.sdk.core.StatisticsManager;
import com.na.studio.tools.finaltimer.R;

public class UploadTask extends AsyncTask<Void, Void, Void> {
	final UploadScheduler scheduler;
	
	public UploadTask(UploadScheduler scheduler) {
		super();
		this.scheduler = scheduler;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			StatisticsManager.getInstance(scheduler.context).prepare(false);
			StatisticsManager.getInstance(scheduler.context).upload("51", scheduler.context.getString(R.string.app_channel), false);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			StatisticsManager.getInstance(scheduler.context).release();
		}
		return null;
	}
}
