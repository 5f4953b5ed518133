/*
 * Shows one countdown task as a page with a large loop view, an add-time button and a reset
 * button. The task id and page position arrive as arguments; onCreate looks up the task,
 * onCreateView wires views and listeners, and onResume binds the theme at that position and
 * subscribes the loop view to TaskTimer and this fragment to ThemeContainer until onPause. Button
 * visibility follows the task state and the loop's edit mode, and a fast upward fling sends a menu
 * key press.
 */
package com.na.studio.tools.finaltimer.timer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.MyApplication;
import com.na.studio.tools.finaltimer.timer.custom.EditableListener;
import com.na.studio.tools.finaltimer.timer.custom.TimeLoopBig;
import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TaskTimer;

import java.util.Observable;
import java.util.Observer;

public class TimerFragment extends Fragment implements
		GestureDetector.OnGestureListener, View.OnTouchListener, EditableListener, Observer {

	private int position;
	private long taskId;
	/**
	 * Package-private so the click listeners in this package can reach the task and loop view.
	 */
	CountdownTask timeTask;
	TimeLoopBig timeLoop;
	private TextView addTimeButton;
	private ImageView resetButton;
	private GestureDetector gestureDetector;
	private View itemView;

	/**
	 * The two keys must match the ones onCreate() reads back.
	 */
	public static TimerFragment newInstance(int position, long taskId) {
		TimerFragment fragment = new TimerFragment();
		Bundle b = new Bundle();
		b.putLong("extra_fragment_timetask_id", taskId);
		b.putInt("extra_fragment_position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gestureDetector = new GestureDetector(MyApplication.getInstance(), this);
		itemView = inflater.inflate(R.layout.pageview_item, container, false);
		timeLoop = (TimeLoopBig) itemView.findViewById(R.id.timeloop);
		// timeTask is set in onCreate() from the task id, and the loop view needs it before it can
		// draw.
		timeLoop.setTimeTask(timeTask);
		timeLoop.setEditListener(this);
		addTimeButton = (TextView) itemView.findViewById(R.id.tv_addtime);
		resetButton = (ImageView) itemView.findViewById(R.id.iv_reset);
		addTimeButton.setOnClickListener(new AddTimeClickListener(this));
		resetButton.setOnClickListener(new ResetClickListener(this));
		itemView.setOnTouchListener(this);
		return itemView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskId = getArguments().getLong(
				"extra_fragment_timetask_id");
		position = getArguments()
				.getInt("extra_fragment_position");
		timeTask = TaskManager
				.getInstance(MyApplication.getInstance()).findTaskById(taskId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		// This undoes the two addObserver calls in onResume(). Without it, the singletons would
		// keep references to this fragment and its loop view and keep notifying them.
		TaskTimer.getInstance().deleteObserver(timeLoop);
		ThemeContainer.getInstance(MyApplication.getInstance()).deleteObserver(this);
		timeLoop.onDetach();
		super.onPause();
	}

	@Override
	public void onResume() {
		TaskTimer.getInstance().addObserver(timeLoop);
		// The theme list is indexed by page position, so the position must be within its range.
		bindStyle(ThemeContainer.getInstance(MyApplication.getInstance())
				.getThemes().get(position));
		ThemeContainer.getInstance(MyApplication.getInstance()).addObserver(
				this);
		// The saved state is restored after the style is applied, and the buttons then follow the
		// restored edit mode.
		timeLoop.restoreState();
		updateButtons(timeLoop.isEditable());
		super.onResume();
	}

	public void bindStyle(TimerStyle style) {
		// Also stores the style on the task; Widget1x1 reads the task's profile for its colours.
		timeTask.setProfile(style);
		itemView.setBackgroundColor(style.colorBg);
		resetButton.setImageResource(style.drawableReset);
		addTimeButton.setTextColor(getResources().getColorStateList(
				style.colorRefText));
		timeLoop.applyConfig(style);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Called when ThemeContainer notifies its observers; the style for this position is read
		// again and the task display is redrawn.
		bindStyle(ThemeContainer.getInstance(MyApplication.getInstance())
				.getThemes().get(position));
		timeTask.updateDisplay(true);
	}

	void updateButtons(boolean isEditting) {
		// Both buttons show only outside edit mode, for a valid task whose state is neither 0 nor
		// 3; otherwise they are hidden but keep their layout space.
		if (!isEditting && timeTask.isValid()
				&& timeTask.getState() != 3
				&& timeTask.getState() != 0) {
			resetButton.setVisibility(View.VISIBLE);
			addTimeButton.setVisibility(View.VISIBLE);
		} else {
			resetButton.setVisibility(View.INVISIBLE);
			addTimeButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector != null) {
			// Returning true consumes the touch, so the view keeps receiving the rest of the
			// gesture and the detector sees it whole, even though onDown returns false.
			gestureDetector.onTouchEvent(event);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fast upward fling opens the menu
		if (velocityY < -2000) {
			sendKey(KeyEvent.KEYCODE_MENU);
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private void sendKey(final int keyCode) {
		// A new thread each time, because KeyEventRunnable's synchronous send must stay off the
		// main thread.
		new Thread(new KeyEventRunnable(this, keyCode)).start();
	}

	@Override
	public void onEditableChanged(boolean isEditable) {
		// The loop view reports edit-mode changes here, so the buttons hide while editing.
		updateButtons(isEditable);
	}

}
