/*
 * Runnable that TimeLoopSmall posts to its handler: it fills the small arc completely and writes
 * the task's total time into the total-time text view, as the hour value, a colon, two minute
 * digits, a colon and two second digits.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TimeDigits;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;

class SmallTimeUpdateTask implements Runnable {
	final CountdownTask timer;
	final TimeLoopSmall owner;
	SmallTimeUpdateTask(TimeLoopSmall small, CountdownTask timerTask) {
		owner = small;
		timer = timerTask;
	}

	@Override
	public void run() {
		owner.circleSlide.setProgress(1f);
		TimeDigits digits = TaskManager.splitSeconds(timer.getTimeTotal());
		StringBuilder sb = new StringBuilder()
				.append(digits.getHourValue())
				.append(":")
				.append(digits.getMinuteTens())
				.append(digits.getMinuteOnes())
				.append(":")
				.append(digits.getSecondTens())
				.append(digits.getSecondOnes());
		owner.timeTotalView.setText(sb);
	}
}
