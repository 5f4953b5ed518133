package com.na.studio.tools.finaltimer.timer.fragment;

import android.view.View;

/**
 * On click, adds 15 to the fragment's task total and redraws the loop view, unless the task is
 * invalid or in state 3.
 */
class AddTimeClickListener implements View.OnClickListener {
	final TimerFragment fragment;

	AddTimeClickListener(TimerFragment timerFragment) {
		this.fragment = timerFragment;
	}

	public void onClick(View view) {
		if ((this.fragment.timeTask.getState() == 3)
				|| (!this.fragment.timeTask.isValid()))
			return;
		fragment.timeTask.extendTimeTotalActual(15);
		fragment.timeLoop.refresh();
	}
}
