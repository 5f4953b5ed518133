package com.na.studio.tools.finaltimer.timer.appwidget;

/**
 * Refreshes each widget it is given and returns false so applyFilter visits them all.
 */
final class WidgetRefresher implements WidgetFilter {

    public boolean accept(Widget widget) {
        widget.refresh();
        return false;
    }
}
