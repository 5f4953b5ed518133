/*
 * Runs a recurring upload cycle, at most one upload per eight hours, by setting an AlarmManager
 * alarm that broadcasts the upload action to the TaskReceiver registered in the constructor. Each
 * broadcast leads back to scheduleUpload, which sets the next alarm, so the cycle keeps going
 * until stop unregisters the receiver and cancels the alarm. The last upload time and an offline
 * pending flag are kept in the schedule_task preferences so they persist across restarts.
 */
package com.na.studio.tools.finaltimer.timer.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

public final class UploadScheduler{
	
	private static UploadScheduler instance;
	
	private TaskReceiver receiver;
	private AlarmManager alarmManager;
	Context context;
	
	private UploadScheduler(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gau.go.launcherex.gowidget.timer.statistics.action_upload");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new TaskReceiver(this);
		this.context.registerReceiver(receiver, filter);
	}
	
	/**
	 * Only the context passed on the first call is kept; later arguments are ignored.
	 */
	public static synchronized UploadScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new UploadScheduler(context);
		}
		return instance;
	}
	
	public void start() {
		// A zero delay fires the alarm at once, so the first upload decision is taken by
		// TaskReceiver.
		scheduleAlarm(0);
	}
	
	final boolean isUploadPending() {
	    SharedPreferences prefs = context.getSharedPreferences("schedule_task", Context.MODE_PRIVATE);
	    return prefs != null ? prefs.getBoolean("upload", false) : false;
	}
	
	void setUploadPending(boolean pending) {
		SharedPreferences prefs = context.getSharedPreferences("schedule_task", Context.MODE_PRIVATE);
	    if (prefs != null) {
	        prefs.edit().putBoolean("upload", pending).commit();
	    }
	}
	
	private long getUploadTime() {
		SharedPreferences prefs = context.getSharedPreferences("schedule_task", Context.MODE_PRIVATE);
	    return prefs != null ? prefs.getLong("upload_time", 0) : 0;
	}
	
	private void setUploadTime(long t) {
		SharedPreferences prefs = context.getSharedPreferences("schedule_task", Context.MODE_PRIVATE);
	    if (prefs != null) {
	        prefs.edit().putLong("upload_time", t).commit();
	    }
	}
	
	final void scheduleUpload() {
		final long now = System.currentTimeMillis();
		long t = getUploadTime();
		long delay = 60 * 60 * 1000 * 8;
		// 合法性检查
		if (t != 0) {
			long p = now - t;
			if (p >= delay || p <= 0) {// 超过8小时，或者系统时间异常     		
			} else {
				// Waits out the rest of the window: a last upload 3 h ago gives an alarm in 5 h
				// and no upload now.
				delay -= p;
			}
		}
		// Still eight hours means an upload is due, because none was recorded, the last one was
		// eight or more hours ago, or the clock went back. The upload runs, now is stored, and the
		// next alarm is eight hours out.
		if (delay == 60 * 60 * 1000 * 8) {// 若等于8小时，则立即执行
			new UploadTask(this).execute();
			setUploadTime(now);
		}
		scheduleAlarm(delay);
	}
	
	private void scheduleAlarm(long delay) {
		try {
			long now = System.currentTimeMillis();
			long due = now + delay;
			
			Intent intent = new Intent("com.gau.go.launcherex.gowidget.timer.statistics.action_upload");
			// The same request code and intent are used each time, so every call replaces the
			// previous alarm and stop can cancel it.
			PendingIntent update = PendingIntent.getBroadcast(context, 0, intent, 0);
			alarmManager.set(AlarmManager.RTC_WAKEUP, due, update);
		} catch (Exception e) {
			Log.i("ScheduleTaskHandle", "startStatisticTask error");
		}
	}
	
	public synchronized void stop() {
		context.unregisterReceiver(receiver);
		Intent intent = new Intent("com.gau.go.launcherex.gowidget.timer.statistics.action_upload");
		PendingIntent update = PendingIntent.getBroadcast(context, 0, intent, 0);
		alarmManager.cancel(update);
	}
}
