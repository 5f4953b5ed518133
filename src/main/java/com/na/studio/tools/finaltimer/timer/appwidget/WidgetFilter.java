package com.na.studio.tools.finaltimer.timer.appwidget;

/**
 * Callback that applyFilter runs on each cached widget; true stops the walk.
 */
public interface WidgetFilter {

	public boolean accept(Widget widget);
}
