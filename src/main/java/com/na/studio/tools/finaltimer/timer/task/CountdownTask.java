/*
 * Holds one countdown timer: its base and extended totals, the seconds consumed and the remaining
 * ratio, plus a label, a style and edit fields. TickTask calls elapse each second while the state
 * is 1, and elapse moves the task to state 3 once consumed reaches the actual total. Every
 * transitionTo call runs its side effects in a fixed order: the notification and alarm for the new
 * state, a widget refresh, a remote service update, a CPU lock or unlock broadcast, then an
 * asynchronous database save. Most time setters keep ratioRemained in step; the raw setters used
 * when loading and extendTimeTotalActual do not.
 */
package com.na.studio.tools.finaltimer.timer.task;

import android.content.Context;
import android.content.Intent;

import com.na.studio.tools.finaltimer.timer.MyApplication;
import com.na.studio.tools.finaltimer.timer.RemoteService;
import com.na.studio.tools.finaltimer.timer.appwidget.Widget;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.util.AlarmNotifier;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class CountdownTask implements Serializable
{
	/**
	 * Defaults to the creation time in milliseconds. TaskManager overwrites it with 1000 plus the
	 * slot index, and it keys both database rows and notifications.
	 */
	private long taskId;
	private int state;

	private int timeTotal;
	/**
	 * The base total plus any extension from extendTimeTotalActual. elapse, the ratio and the
	 * remaining time all measure against this value, not timeTotal.
	 */
	private int timeTotalActual;
	private int timeConsumed;
	private float ratioRemained;

	private String label;
	@Getter @Setter private int editField;

	private TimerStyle profile;

	/**
	 * The remaining-minute digits last shown in a notification, so updateDisplay reposts only when
	 * they change.
	 */
	private int lastLevel;

	public CountdownTask(){
		this.taskId = System.currentTimeMillis();
		this.state = 0;
		this.timeTotal = 0;
		this.timeTotalActual = 0;
		this.timeConsumed = 0;
		this.ratioRemained = 0f;

		this.label = "Label";
	}

	/**
	 * Adds the given seconds. On reaching the actual total it clamps consumed to that total,
	 * switches to state 3 and returns true; otherwise it returns false. Example: total 60,
	 * consumed 59, elapse(1) leaves consumed 60, ratio 0 and returns true.
	 */
	public boolean elapse(long second)
	{
		boolean isComplete = false;

		timeConsumed += second;

		if (timeConsumed >= timeTotalActual) {
			timeConsumed = timeTotalActual;
			isComplete = true;
			transitionTo(3);
		}

		// A task that just finished is no longer in state 1, so this skips the periodic
		// notification refresh for it.
		updateDisplay(false);
		ratioRemained = (float)(this.timeTotalActual - this.timeConsumed) / this.timeTotalActual;

		return isComplete;
	}

	/**
	 * Drops any extension by restoring the actual total from timeTotal. This gives a ratio of 1,
	 * or 0 for a zero total, before the task returns to state 0.
	 */
	public void reset()
	{
		this.timeConsumed = 0;
		this.timeTotalActual = this.timeTotal;
		this.ratioRemained = this.timeTotalActual == 0 ? 0f : (float)(this.timeTotalActual - this.timeConsumed) / this.timeTotalActual;

		transitionTo(0);
	}

	/**
	 * Tasks match by id alone; null never matches.
	 */
	public boolean isSameTask(CountdownTask targetTask)
	{
		if (null == targetTask) {
			return false;
		}

		if (targetTask.getTaskId() == this.taskId) {
			return true;
		} else {
			return false;
		}
	}

	public long getTaskId()
	{
		return taskId;
	}

	public void setTaskId(long taskId)
	{
		this.taskId = taskId;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setTimeConsumed(int timeConsumed)
	{
		this.timeConsumed = timeConsumed;
	}

	public void transitionTo(int newState) 
	{
		this.state = newState;
		switch (this.state) {
			case 0: //初始状态
				//取消通知
                AlarmNotifier.getInstance(MyApplication.getInstance()).cancelNotification(taskId);

				//暂停震动和音乐
				AlarmNotifier.getInstance(MyApplication.getInstance()).stopAlarm();
				break;

			case 1: //运行中
				//常规通知
				AlarmNotifier.getInstance(MyApplication.getInstance()).showNotification(taskId);
				break;

			case 3: //已完成
				//震动和音乐
				AlarmNotifier.getInstance(MyApplication.getInstance()).startAlarm();
                AlarmNotifier.getInstance(MyApplication.getInstance()).showNotification(taskId);
				break;

			// Any state other than 0, 1 and 3 only clears the notification.
			default:
				//取消通知
                AlarmNotifier.getInstance(MyApplication.getInstance()).cancelNotification(taskId);

				break;
		}

		Widget.refreshAll(MyApplication.getInstance());

		//执行远程服务
		RemoteService.updateTask(MyApplication.getInstance(), taskId);
		//保持CPU干活
		broadcastCpuLock();

		//持久化到数据库中
		TaskManager.getInstance(MyApplication.getInstance()).saveTask(this);
	}

	public int getTimeTotal()
	{
		return timeTotal;
	}


	/**
	 * Also resets the actual total, which drops any extension, and clamps consumed down to the new
	 * total. Example: consumed 90, then setTimeTotal(60) leaves consumed 60 and ratio 0.
	 */
	public void setTimeTotal(int timeTotal)
	{
		this.timeTotal = timeTotal;
		this.timeTotalActual = timeTotal;
		if (timeConsumed >= timeTotal) {
			timeConsumed = timeTotal;
		}
		if (timeTotalActual == 0) {
			this.ratioRemained = 0f;
		}else {
			this.ratioRemained = (float)(this.timeTotalActual - this.timeConsumed) / this.timeTotalActual;
		}
	}

	public int getTimeTotalActual()
	{
		return timeTotalActual;
	}

	public void setTimeTotalActual(int timeTotalActual)
	{
		this.timeTotalActual = timeTotalActual;
	}

	public int getTimeConsumed()
	{
		return timeConsumed;
	}

	/**
	 * Clamps the value into 0..timeTotalActual before recomputing the ratio. For example, with an
	 * actual total of 120, -5 becomes 0 (ratio 1) and 200 becomes 120 (ratio 0).
	 */
	public void setTimeConsumedBounded(int timeConsumed)
	{
		if (timeConsumed < 0) {
			timeConsumed = 0;
		}else if (timeConsumed > this.timeTotalActual) {
			timeConsumed = this.timeTotalActual;
		}

		this.timeConsumed = timeConsumed;
		this.ratioRemained = this.timeTotalActual == 0 ? 0f : (float)(this.timeTotalActual - this.timeConsumed) / this.timeTotalActual;
	}

	/**
	 * Extends the total without touching ratioRemained; the next elapse recomputes it.
	 */
	public void extendTimeTotalActual(int seconds)
	{
		this.timeTotalActual += seconds;
	}
	
	/**
	 * Seconds left against the extended total; updateDisplay derives its minute level from this.
	 */
	public int getTimeRemained()
	{
		return (timeTotalActual - timeConsumed);
	}
	
	public float getRatioRemained()
	{
		return ratioRemained;
	}

	public void setRatioRemained(float ratioRemained)
	{
		this.ratioRemained = ratioRemained;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public TimerStyle getProfile()
	{
		return profile;
	}

	public void setProfile(TimerStyle profile)
	{
		this.profile = profile;
	}

	/**
	 * 剩余分钟数变化时刷新通知
	 * @param ignoreLevel       是否强制刷新，不判断显示等级
	 */
	public void updateDisplay(boolean ignoreLevel){
		// Only tasks in state 1 get notification refreshes here.
		if(this.state != 1)
			return;

		Context context = MyApplication.getInstance().getApplicationContext();

		// getTotalMinutes counts only the minute digits, so 1:05:00 and 0:05:00 both give level 5.
		// With ignoreLevel false the notification reposts about once per minute.
		TimeDigits td = TaskManager.splitSeconds(getTimeRemained());
		int newLevel = td.getTotalMinutes();
		if ((newLevel != lastLevel) || ignoreLevel) {
			lastLevel = newLevel;
			AlarmNotifier.getInstance(context).showNotification(taskId);
		}
	}

	/**
	 * Both totals must be positive, so a zero-length timer is rejected.
	 */
	public boolean isValid(){
		if(timeTotal>0 && timeTotalActual>0)
			return true;

		return false;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	private boolean editing = false;

	public int getEditTime() {
		return editTime;
	}

	public void setEditTime(int editTime) {
		this.editTime = editTime;
	}

	private int editTime = 0;

	/**
	 * Sends the lock action while any task is in state 1 and the unlock action otherwise. The
	 * choice is recomputed after every transition.
	 */
	private void broadcastCpuLock()
	{
		Intent i = new Intent();

		if(TaskManager.getInstance(MyApplication.getInstance()).hasRunningTask())
		{
			i.setAction("MainService.Action_Lockcpu");
		}else{
			i.setAction("MainService.Action_Unlockcpu");
		}

		MyApplication.getInstance().sendBroadcast(i);
	}
}
