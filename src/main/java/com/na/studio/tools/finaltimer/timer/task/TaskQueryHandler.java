/*
 * AsyncQueryHandler bound to the manager's content resolver; TaskManager.saveTask sends its
 * updates through it, and no completion callbacks are overridden.
 */
package com.na.studio.tools.finaltimer.timer.task;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

//异步更新数据库中的任务

class TaskQueryHandler extends AsyncQueryHandler
{
	final TaskManager owner;
	
	TaskQueryHandler(TaskManager owner, ContentResolver cr)
	{
		super(cr);
		
		this.owner = owner;
	}
}
