package com.na.studio.tools.finaltimer.timer.task;

import java.util.Observable;
import java.util.Timer;

//计时器，每秒驱动一次所有运行中的任务，并通知观察者刷新界面

public class TaskTimer extends Observable
{
	private static TaskTimer instance;
	
	private Timer timer;
	
	private AutoSaveThread autoSaveThread;
	
	private TaskTimer()
	{
	}
	
	public static synchronized TaskTimer getInstance()
	{
		if (instance == null)
			instance = new TaskTimer();
		
		return instance;
	}
	
	/**
	 * MainService calls this on every start command, so only the first call starts the one-second
	 * tick and the auto-save thread.
	 */
	public synchronized void start()
	{
		if (timer != null)
			return;
		
		timer = new Timer("TaskTimer");
		timer.schedule(new TickTask(this), 1000L, 1000L);  //每秒一次
		autoSaveThread = new AutoSaveThread(this);
		autoSaveThread.start();
	}
	
	/**
	 * setChanged comes first because Observable skips observers unless the changed flag is set.
	 */
	@Override
	public void notifyObservers()
	{
		setChanged();
		super.notifyObservers();
	}
}
