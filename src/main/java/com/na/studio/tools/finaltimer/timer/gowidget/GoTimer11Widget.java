/*
 * Shows a countdown task's remaining time as H:MM:SS in a 1x1 view, coloured by the task's state
 * and style. onFinishInflate binds the frame and text views and their click handlers. onStart
 * registers a TimerWidgetReceiver and asks RemoteService for a refresh, after which the receiver
 * feeds tasks into refreshTime while the widget is active. The receiver and click listener read
 * and set timeTaskId and widgetId directly, and onRemove unregisters the receiver and stops
 * further refreshes.
 */
package com.na.studio.tools.finaltimer.timer.gowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.RemoteService;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TimeDigits;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;

public class GoTimer11Widget extends FrameLayout implements View.OnLongClickListener {

	/** 当前widget使用的时间任务ID */
	long timeTaskId;

	/** widget id */
	int widgetId;

	/** context */
	Context context;

	private View frameView;

	private TextView timeView;

	/**
	 * True only between onStart and onRemove; refreshTime returns early otherwise, so broadcasts
	 * delivered after removal leave the views alone.
	 */
	private boolean active;

	public GoTimer11Widget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GoTimer11Widget(Context context) {
		this(context, null);
		this.context = context;
	}

	/**
	 * Built by the field initialiser, so the same instance is registered in onStart and
	 * unregistered in onRemove.
	 */
	private BroadcastReceiver receiver = new TimerWidgetReceiver(this);

	/**
	 * 刷新时间显示
	 * 
	 * @param taskObj
	 *            时间任务对象
	 */
	final void refreshTime(CountdownTask taskObj) {
		if (!active) {
			Log.w("GoTimer11Widget", "refreshTime, is not active");
			return;
		}

		// A null task, as when the receiver could not read the extra, leaves the display
		// unchanged.
		if (taskObj != null) {
			int state = taskObj.getState();
			TimerStyle style = taskObj.getProfile();
			int timeRemained = taskObj.getTimeRemained();
			TimeDigits time = TaskManager.splitSeconds(timeRemained);
			// Hours are appended as they are and minutes and seconds as two digits each; hour 1,
			// minute digits 0 and 2 and second digits 0 and 5 give "1:02:05".
			StringBuilder newText = new StringBuilder();
			newText.append(time.getHourValue());
			newText.append(':');
			newText.append(time.getMinuteTens());
			newText.append(time.getMinuteOnes());
			newText.append(':');
			newText.append(time.getSecondTens());
			newText.append(time.getSecondOnes());
			timeView.setText(newText);
			// Without a style only the text changes; state 1 or 3 picks the loop text colour and
			// the "on" background, any other state the "none" colour and the "off" background.
			if (style != null) {
				timeView.setTextColor((state == 1 || state == 3) ? style.colorLoopText
						: style.colorWidget1x1TextNone);
				frameView
						.setBackgroundResource((state == 1 || state == 3) ? style.drawableWidget1x1BgOn
								: style.drawableWidget1x1BgOff);
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// frameView and timeView are only set here, so refreshTime depends on inflation having
		// finished.
		frameView = findViewById(R.id.frame_1x1);
		timeView = (TextView) findViewById(R.id.tv_time);
		frameView.setOnClickListener(new WidgetClickListener(this));
		frameView.setOnLongClickListener(this);
	}

	public void onStart(Bundle bundle) {
		Log.i("GoTimer11Widget", "on start");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetime");
		filter.addAction("com.gau.go.launcherex.gowidget.timer.action.gowidget.updatetimetaskid");
		// The receiver is registered and active set before the refresh request is sent, so an
		// update arriving right after it is not dropped.
		context.registerReceiver(receiver, filter);
		active = true;
		// The receiver matches updatetimetaskid broadcasts against this id; a missing key gives 0
		// from Bundle.getInt.
		widgetId = bundle.getInt("gowidget_Id");
		Intent intent = new Intent(context, RemoteService.class);
		intent.putExtra("extra_action", "com.gau.go.launcherex.gowidget.timer.action.gowidget.requestrefresh");
		intent.putExtra("gowidget_Id", widgetId);
		context.startService(intent);
	}

	public void onRemove() {
		// Must only follow onStart, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		context.unregisterReceiver(receiver);
		active = false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Passes a long press on the inner frame to this view's own performLongClick, so listeners
		// on the widget see it.
		return performLongClick();
	}

}
