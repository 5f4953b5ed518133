/*
 * Receives the system's widget broadcasts and passes them to the cached Widget objects: each
 * updated id goes to the subclass's updateWidget, and each deleted id is dropped from the cache.
 */
package com.na.studio.tools.finaltimer.timer.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.na.studio.tools.finaltimer.timer.util.Logger;

public abstract class WidgetProvider extends AppWidgetProvider {

    /**
     * Called once per id from onUpdate; implementations build or reuse the Widget and push its
     * views.
     */
    public abstract void updateWidget(Context context, int widgetId);

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Logger.verbose("WidgetProvider", "onUpdate WidgetId: " + widgetId);
            updateWidget(context, widgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Logger.verbose("WidgetProvider", "Widget deleted: " + widgetId);
            // Dropping deleted ids keeps the cache size in step with the system's id list, which
            // updateCache compares against.
            Widget widget = Widget.getCachedWidget(context, widgetId);
            if (widget != null) {
                widget.removeFromCache();
            } else {
                Logger.error("WidgetProvider", "no widget cached of id: "
                        + widgetId);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        Logger.verbose("WidgetProvider", "onDisabled.");
    }

    @Override
    public void onEnabled(Context context) {
        Logger.verbose("WidgetProvider", "onEnabled.");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.verbose("WidgetProvider", "onReceive:" + intent.getAction());
        // The base class dispatches the broadcast to onUpdate, onDeleted and the other callbacks.
        super.onReceive(context, intent);
    }
}
