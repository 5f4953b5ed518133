/*
 * View factory for TimeLoopBig's digit switchers; each makeView call inflates a new view from
 * textview_time_big with the owner's context and no parent.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.na.studio.tools.finaltimer.R;

class TimeViewFactory implements ViewSwitcher.ViewFactory {
	final TimeLoopBig owner;
	TimeViewFactory(TimeLoopBig big) {
		owner = big;
	}
	@Override
	public View makeView() {
		return LayoutInflater.from(owner.context).inflate(R.layout.textview_time_big, null);
	}

}
