/*
 * Timer task that advances every task in state 1 by one second. For each such task it then
 * notifies the owning TaskTimer's observers, refreshes the widgets and tells the remote service
 * about that task.
 */
package com.na.studio.tools.finaltimer.timer.task;

import com.na.studio.tools.finaltimer.timer.MyApplication;
import com.na.studio.tools.finaltimer.timer.RemoteService;
import com.na.studio.tools.finaltimer.timer.appwidget.Widget;

import java.util.ArrayList;
import java.util.TimerTask;

class TickTask extends TimerTask
{
	final TaskTimer owner;
	
	TickTask(TaskTimer owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ArrayList<CountdownTask> tasks = TaskManager.getInstance(MyApplication.getInstance()).getTasks();
		
        // Iterates the live list without the manager lock. The notify and refresh steps run once
        // per running task, so two running timers refresh the widgets twice per tick.
        for (CountdownTask task : tasks)
        {
            if (task.getState() == 1) { //运行中
                task.elapse(1);
                //基于观察者模式
                owner.notifyObservers();

                //刷新小部件和远程服务
                Widget.refreshAll(MyApplication.getInstance());
                RemoteService.updateTask(MyApplication.getInstance(), task.getTaskId());
            }
        }
	}
}
