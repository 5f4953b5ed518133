/*
 * Background thread that, once started, calls TaskManager.saveAll and then sleeps thirty seconds,
 * in a loop, while running is set.
 */
package com.na.studio.tools.finaltimer.timer.task;

import com.na.studio.tools.finaltimer.timer.MyApplication;

//线程会定时的把计时器任务保存到数据库中

class AutoSaveThread extends Thread
{
	private boolean running;
	
	final TaskTimer owner;
	
	AutoSaveThread(TaskTimer owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		while (running) {
			//保存任务
			TaskManager.getInstance(MyApplication.getInstance()).saveAll();
			
			try {
				Thread.sleep(30000L);  //每隔30秒保存一次
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public synchronized void start() {
		// Set before super.start so that run sees true on its first check.
		this.running = true;
		
		super.start();
	}
}
