/*
 * Callback that receives a timer view's edit-mode flag after state changes, even when the flag is
 * unchanged.
 */
package com.na.studio.tools.finaltimer.timer.custom;

public interface EditableListener {
	public void onEditableChanged(boolean editable);
}
