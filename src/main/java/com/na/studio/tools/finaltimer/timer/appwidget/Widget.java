/*
 * Keeps one Widget object per home-screen widget id in a static map and turns each into
 * RemoteViews pushed through AppWidgetManager. The constructor binds the widget to a timer id
 * saved in FlashlightPrefs under a per-widget key, then registers itself in the map, so creating
 * an instance is also what caches it. Subclasses set layoutId and add content in buildViews, and
 * refresh builds and pushes in one call. refreshAll and applyFilter first resync the map with the
 * 1x1 ids the system knows, then walk it until a filter accepts a widget.
 */
package com.na.studio.tools.finaltimer.timer.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.util.FlashlightPrefs;
import com.na.studio.tools.finaltimer.timer.util.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class Widget {

    protected Context context;
    /**
     * Stays 0 until a subclass sets it; buildViews treats 0 as unset and returns null.
     */
    protected int layoutId;
    protected int widgetId;
    protected AppWidgetManager appWidgetManager;
    protected Resources resources;
    protected String packageName;
    protected long timerId;

    public Widget(Context context, int widgetId) {
        this.widgetId = widgetId;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.context = context;
        resources = context.getResources();
        packageName = context.getPackageName();
        // -1 marks a widget with no saved timer. In that case the first task from TaskManager is
        // taken and saved, so at least one task must exist.
        timerId = FlashlightPrefs.getLong(getConfigKey(), -1l);
        if (timerId == -1l) {
            timerId = TaskManager.getInstance(context).getTasks().get(0).getTaskId();
            FlashlightPrefs.putLong(getConfigKey(), timerId);
        }
        // Runs last, after timerId is known, but a subclass constructor's own code after super()
        // has not run yet when the widget is cached.
        this.registerCache();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " 0x"
                + Integer.toHexString(widgetId) + " layout: 0x"
                + Integer.toHexString(layoutId);
    }

    public RemoteViews buildViews() {
        if (layoutId == 0) {
            Logger.verbose("Widget", "Widget layout id not set.");
            return null;
        }
        return new RemoteViews(getPackageName(), layoutId);
    }

    public void refresh() {
        updateViews(buildViews());
    }

    public void updateViews(RemoteViews remoteViews) {
        Logger.verbose("Widget", "Update widget view: " + widgetId);
        // An invalid id has no system widget behind it, so the views are not pushed.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (remoteViews != null) {
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            } else {
                Logger.error("Widget", "RemoteViews is null.");
            }
        }
    }

    public void removeFromCache() {
        synchronized (Widget.class) {
            widgetCache.remove(widgetId);
        }
    }

    public static void refreshAll(Context context) {
        WidgetRefresher filter = new WidgetRefresher();
        applyFilter(context, filter);

    }

    private static void updateCache(Context context) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, WidgetProvider1x1.class));
        // Only a size mismatch triggers the resync; getOrCreate reuses ids already cached and
        // constructs the rest, each of which caches itself.
        if (ids.length != widgetCache.size()) {
            Logger.info("Widget", "updateCache length err");
            for (int id : ids) {
                Widget1x1.getOrCreate(context, id);
            }
        }
    }

    public static synchronized boolean applyFilter(Context context,
                                                   WidgetFilter filter) {
        updateCache(context);
        for (Map.Entry<Integer, Widget> entry : widgetCache.entrySet()) {
            Widget widget = entry.getValue();
            // A true return ends the walk early, so later widgets are not visited; WidgetRefresher
            // returns false so that every one is reached.
            if (widget != null && filter.accept(widget)) {
                return true;
            }
        }
        return false;
    }

    public static Widget getCachedWidget(Context context, int widgetId) {
        synchronized (widgetCache) {
            Widget widget = widgetCache.get(widgetId);
            if (widget == null) {
                Logger.error("Widget", "this log should not be appear");
            }
            return widget;
        }
    }

    public void setTimerId(long id) {
        timerId = id;
        FlashlightPrefs.putLong(getConfigKey(), timerId);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public int getResourceId(String name, String type) {
        return resources.getIdentifier(name, type, packageName);
    }

    private String getConfigKey() {
        // For example, widget_1x1 with id 42 gives the key widget_1x1+42, so each placed widget
        // keeps its own timer choice.
        return getWidgetName() + "+" + widgetId;
    }

    private void registerCache() {
        synchronized (widgetCache) {
            widgetCache.put(widgetId, this);
        }
    }

    protected abstract String getWidgetName();

    /**
     * Keyed by app widget id. Methods lock either this map or Widget.class before touching it.
     */
    @SuppressLint("UseSparseArrays")
    protected static HashMap<Integer, Widget> widgetCache = new HashMap<Integer, Widget>();
}
