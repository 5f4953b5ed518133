/*
 * Process-wide singleton that owns the list of countdown tasks and mirrors it to a content
 * provider. Construction loads the saved rows synchronously in id order and pads the list to at
 * least three tasks. It then gives each task a style, an id of 1000 plus its index, and a label.
 * Single-task saves go through an asynchronous query handler. saveAll issues blocking updates for
 * every task and is called by the autosave thread. Both save paths update only the rows whose id
 * matches the task id.
 */
package com.na.studio.tools.finaltimer.timer.task;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.na.studio.tools.finaltimer.timer.db.TimetaskDbHelper;
import com.na.studio.tools.finaltimer.timer.db.TimetaskProvider;
import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;

import java.util.ArrayList;

  //时间管理器，用于保存所有计时器任务，包括持久化到数据库

public class TaskManager
{
	/**
	 * Created lazily by getInstance; the context passed on the first call is the one kept from
	 * then on.
	 */
	private static TaskManager instance;
	
	private ArrayList<CountdownTask> tasks;      //时间管理器持有的任务列表
	private Context appContext;

	/*
	 * 异步查询Handler
	 */
	private AsyncQueryHandler queryHandler;  
	
	private TaskManager(Context context)
	{
		this.appContext = context;  
		this.tasks = new ArrayList<CountdownTask>();

		queryHandler = new TaskQueryHandler(this, appContext.getContentResolver());

		loadTasks();   //加载所有数据库中保存的计时器任务

		ensureTaskSlots();
	}

	/**
	 * Synchronized so that concurrent first calls from different threads build only one manager.
	 */
	public static synchronized TaskManager getInstance(Context context)
	{
		if (instance == null)
			instance = new TaskManager(context);

		return instance;
	}

	/**
	 * Holds the manager lock for the whole loop, so getTasks and findTaskById wait until every row
	 * is written.
	 */
	public synchronized void saveAll()
	{
		for (CountdownTask task : tasks)
		{
			ContentValues values = toContentValues(task);

			appContext.getContentResolver().update(TimetaskProvider.contentUri, 
					values, 
					"id = " + task.getTaskId(), 
					null);
		}
	}

	/**
	 * Captures the values now, but the update runs later on the handler's worker thread, with
	 * token 0 and no cookie.
	 */
	public void saveTask(CountdownTask task)
	{
		ContentValues values = toContentValues(task);

		queryHandler.startUpdate(0,
				null,
				TimetaskProvider.contentUri,
				values, 
				"id = " + task.getTaskId(), 
				null);
	}
	
	/**
	 * Returns the live list itself; the lock does not cover iteration after this returns.
	 */
	public synchronized ArrayList<CountdownTask> getTasks()
	{
		return tasks;
	}
	/** 
	 * 从数据库中加载计时器任务
	 */
	private synchronized void loadTasks()
	{
		// A blocking query on the constructing thread; sorting by id keeps the slot order stable
		// between launches.
		Cursor cursor = appContext.getContentResolver().query(
				TimetaskProvider.contentUri,
				TimetaskDbHelper.columns,
				null, 
				null, 
				"id ASC "
		);

		parseCursor(cursor);
		cursor.close();
	}

	private void ensureTaskSlots()
	{
		//保证至少有3个计时器任务
		int countNeededToAdd = 3 - tasks.size();
		if (countNeededToAdd > 0) {
			for (int i=0; i<countNeededToAdd; i++)
			{
				 CountdownTask tt = newTask();
				 tasks.add(tt);
			}
		} 
		// profiles.get(i) requires at least as many themes as there are tasks.
		ArrayList<TimerStyle> profiles = ThemeContainer.getInstance(appContext).getThemes();

		//将每个task都赋上Profile， 并分配taskId
		for (int i=0; i<tasks.size(); i++)
		{
			CountdownTask tt = tasks.get(i);
			tt.setProfile(profiles.get(i));  //为task指定外观配置对象，即配置文件，指明外观的类型
			
			//taskId从1000开始，按序号分配
			tt.setTaskId(1000 + i);
			tt.setLabel(String.format("Timer%s", i));
		}
	}

	/**
	 * These column names must match those read back in parseCursor. The style and the edit fields
	 * are not stored.
	 */
	private ContentValues toContentValues(CountdownTask task)
	{
		ContentValues values = new ContentValues();
		
		values.put("id", task.getTaskId());
		values.put("label", task.getLabel());

		values.put("ratio_remained", task.getRatioRemained());
		values.put("state", task.getState());
		values.put("time_consumed", task.getTimeConsumed());
		values.put("time_total", task.getTimeTotal());
		values.put("time_total_actual", task.getTimeTotalActual());
		
		return values;
	}

	/**
	 * 把cursor中的数据解析到this.tasks中
	 * @param cursor
	 */
	private void parseCursor(Cursor cursor)
	{
		// A null cursor throws instead of leaving the list empty.
		if(cursor == null)
			throw new NullPointerException("TimeTaskManager.parse, cursor is null!");
		
		if (tasks!=null) {
			tasks.clear();
		}

		// On an empty cursor, moveToFirst fails and isAfterLast is true, so no tasks are added.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
		{
			CountdownTask task = new CountdownTask();

			// A missing column yields -1, and the matching field keeps its constructor default.
			int colTaskId = cursor.getColumnIndex("id");
			int colLabel = cursor.getColumnIndex("label");

			int colRatioRemained = cursor.getColumnIndex("ratio_remained");
			int colState = cursor.getColumnIndex("state");
			int colTimeConsumed = cursor.getColumnIndex("time_consumed");
			int colTimeTotal = cursor.getColumnIndex("time_total");
			int colTimeTotalActual = cursor.getColumnIndex("time_total_actual");
			
			if (colTaskId >= 0) task.setTaskId(cursor.getLong(colTaskId));
			if (colLabel >= 0) task.setLabel(cursor.getString(colLabel));

			if (colState >= 0) task.setState(cursor.getInt(colState));
			// The totals come first: setTimeTotal resets the actual total, clamps the consumed time
			// to the base total and recomputes the ratio, which would undo a "+15" extension.
			if (colTimeTotal >= 0) task.setTimeTotal(cursor.getInt(colTimeTotal));
			if (colTimeTotalActual >= 0) task.setTimeTotalActual(cursor.getInt(colTimeTotalActual));
			// Consumed and ratio are applied last through raw setters, so the stored values
			// survive the clamping done in setTimeTotal.
			if (colTimeConsumed >= 0) task.setTimeConsumed(cursor.getInt(colTimeConsumed));
			if (colRatioRemained >= 0) task.setRatioRemained(cursor.getFloat(colRatioRemained));
			
			cursor.moveToNext();
			tasks.add(task);
		}
	}
	
	/**
	 * A linear scan that returns the first task with that id, or null.
	 */
	public synchronized CountdownTask findTaskById(long id)
	{
		CountdownTask retTask = null;
		
		for (CountdownTask task : tasks)
		{
			if (task.getTaskId() == id) 
			{
				retTask = task;
				break;
			}
		}
		
		return retTask;
	}
	
	//将秒数拆分为时、分、秒的各位数字，最大为9:59:59
	public static TimeDigits splitSeconds(int time)
	{
		int maxTime = 10*60*60;     //10小时
		if (time>=maxTime) {
			time = maxTime-1;
		}
		
		TimeDigits td = TimeDigits.create();
		int hours = time / (60*60);     
		int mins = (time - hours*60*60) / 60;
		int secs = time - hours*60*60 - mins*60;
		
		td.setHours(hours);
		
		//将minute转换为digits
		td.setMinuteTens(mins/10);
		td.setSecondTens(secs/10);
		td.setMinuteOnes(mins%10);
		td.setSecondOnes(secs%10);
		
		return td;
	}
	
	public CountdownTask newTask()
	{
		return new CountdownTask();
	}
	
	/**
	 * State 1 is the only state counted as running, and this count decides the CPU lock broadcast.
	 */
	public boolean hasRunningTask()
	{
		return countRunningTasks() > 0;
	}
	
	private int countRunningTasks()
	{
		int count = 0;
		
		for (CountdownTask task : tasks)
		{
			if (task.getState() == 1) //运行中
			{
				count++;
			}
		}
		
		return count;
	}
}
