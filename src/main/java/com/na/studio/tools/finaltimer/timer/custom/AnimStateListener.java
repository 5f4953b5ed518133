/*
 * Callback pair; AnimThread calls onStart once its sweep fills the full circle.
 */
package com.na.studio.tools.finaltimer.timer.custom;

public interface AnimStateListener {
	void onStart();
	void onReset();
}
