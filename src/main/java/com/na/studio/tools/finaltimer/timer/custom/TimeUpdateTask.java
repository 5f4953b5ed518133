/*
 * Runnable that TimeLoopBig posts to show the task's current state: progress from the remaining
 * ratio, the digits of the remaining time, the control label and its visibility, and the twinkle
 * once the task is in state 3.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.util.Log;
import android.view.View;

import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TimeDigits;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;

class TimeUpdateTask implements Runnable {
	final CountdownTask timer;
	final TimeLoopBig owner;
	TimeUpdateTask(TimeLoopBig big , CountdownTask timerTask) {
		owner = big;
		timer = timerTask;
	}
	@Override
	public void run() {
		// Skipped in edit mode so that the edited digits on screen are not replaced, and while the
		// start animation runs.
		if (owner.editable || owner.animating) {
			Log.w("TimeLoopBig", "postUpdateTime return, isEditable or isAnimToCountTimeDown");
			return;
		}
		owner.circleSlide.setProgress(timer.getRatioRemained());
		TimeDigits digits = TaskManager.splitSeconds(timer.getTimeRemained());
		owner.setDigits(digits);
		owner.updateControlText(timer.getState());

		if (!timer.isValid()) {
			owner.controlView.setVisibility(View.INVISIBLE);
		} else {
			owner.controlView.setVisibility(View.VISIBLE);
		}

		// In state 3, each run starts the twinkle again and notifies the edit listener, for as
		// long as the task stays in that state.
		if (timer.getState() == 3) {
			owner.startCountdownAnim();
			if (owner.editListener != null) {
				owner.editListener.onEditableChanged(owner.editable);
      }
		}
	}

}
