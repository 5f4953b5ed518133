package com.na.studio.tools.finaltimer.timer.fragment;

import android.view.View;

/**
 * On click, resets a valid task, redraws the loop view when it is not being edited, and sets
 * button visibility from the edit state.
 */
class ResetClickListener implements View.OnClickListener {
	final TimerFragment fragment;

	ResetClickListener(TimerFragment timerFragment) {
		this.fragment = timerFragment;
	}

	@Override
	public void onClick(View view) {
		if (!this.fragment.timeTask.isValid())
			return;
		this.fragment.timeTask.reset();
		this.fragment.timeLoop.refreshIfNotEditable();
		this.fragment.updateButtons(this.fragment.timeLoop.isEditable());
	}
}
