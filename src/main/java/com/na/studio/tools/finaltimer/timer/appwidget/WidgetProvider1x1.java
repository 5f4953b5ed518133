/*
 * Handles broadcasts for the 1x1 timer widget and refreshes every placed 1x1 widget on any
 * broadcast other than the standard update.
 */
package com.na.studio.tools.finaltimer.timer.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.na.studio.tools.finaltimer.timer.util.Logger;

public class WidgetProvider1x1 extends WidgetProvider {

    @Override
    public void updateWidget(Context context, int widgetId) {
        Logger.info("WidgetProvider1x1", "update");
        Widget1x1 widget = Widget1x1.getOrCreate(context, widgetId);
        widget.refresh();
    }

    @Override
    public void onDeleted(Context context, int[] widgetIds) {
        Logger.verbose("WidgetProvider1x1", "onDeleted");
        super.onDeleted(context, widgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first, so APPWIDGET_UPDATE already reaches onUpdate here; the check below skips it
        // to avoid a second pass.
        super.onReceive(context, intent);
        Logger.verbose("WidgetProvider1x1", "onReceive:" + intent.getAction());
        if (!intent.getAction().equals(
                "android.appwidget.action.APPWIDGET_UPDATE")) {

            // All 1x1 ids the system knows are updated, not only ones named in the intent.
            int wids[] = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(
                            new ComponentName(context,
                                    WidgetProvider1x1.class));
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            onUpdate(context, gm, wids);
        }
    }
}
