/*
 * Runs the countdown start animation on its own thread: each 30 ms tick raises the slide's speed
 * by 2 and adds it to both angle and sweep, asking for a redraw with postInvalidate. When the
 * sweep reaches 360 degrees it is clamped, the slide's animating flag is cleared and its start
 * listener is notified.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import com.na.studio.tools.finaltimer.timer.util.Logger;

class AnimThread extends Thread {
	final TimeCircleSlide slide;
	AnimThread(TimeCircleSlide circle) {
		slide = circle;
	}

	@Override
	public void run() {
		slide.animSpeed = 0;
		Logger.info("TimeCircleSlide", "AnimThread Start, mSweep:" + slide.sweepAngle + ", mAnimSpeed:" + slide.animSpeed + ", threadId:" + getId()
				+ ", mAnimThreadId:" + slide.countdownThreadId);
		// Loops only while the slide still holds this thread's id, so storing another id in
		// countdownThreadId stops this thread at its next check.
		while (slide.countdownThreadId == getId()) {
			slide.animSpeed += 2;
			slide.angle += slide.animSpeed;
			slide.sweepAngle += slide.animSpeed;
			Logger.info("TimeCircleSlide", "AnimThread doing, mSweep:" + slide.sweepAngle + ", mAnimSpeed:" + slide.animSpeed + ", threadId:" + getId()
					+ ", mAnimThreadId:" + slide.countdownThreadId);
			if (slide.sweepAngle >= 360f) {
				slide.sweepAngle = 360f;
				Logger.info("TimeCircleSlide", "AnimThread done, mSweep:" + slide.sweepAngle + ", mAnimSpeed:" + slide.animSpeed + ", threadId:" + getId()
						+ ", mAnimThreadId:" + slide.countdownThreadId);
				slide.animating = false;
				if (slide.startListener != null) {
					slide.startListener.onStart();
				}
				slide.postInvalidate();
				break;
			}
			slide.postInvalidate();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
