/*
 * Edit callbacks that TimeLoopBig registers with its circle slide through setListener.
 */
package com.na.studio.tools.finaltimer.timer.custom;

public interface TimeEditListener {
	public void onValueSet(int value);
	public void onEditStart(int field);
	public void onEditEnd(int field);
	public void onDecrement(int field);
	public void onIncrement(int field);
}
