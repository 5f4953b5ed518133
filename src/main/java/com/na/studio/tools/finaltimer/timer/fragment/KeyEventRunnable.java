package com.na.studio.tools.finaltimer.timer.fragment;

import android.app.Instrumentation;

/**
 * Injects a key press and release through Instrumentation; the synchronous send blocks and may not
 * be called from the main thread, so it runs on its own thread.
 */
class KeyEventRunnable implements Runnable {
	final int keyCode;
	final TimerFragment fragment;

	KeyEventRunnable(TimerFragment timerFragment, int code) {
		this.fragment = timerFragment;
		this.keyCode = code;
	}

	public void run() {
		try {
			Instrumentation instrumentation = new Instrumentation();
			instrumentation.sendKeyDownUpSync(this.keyCode);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
