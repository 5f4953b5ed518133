/*
 * Static get and put helpers over a private preferences file named "flashlight_default". It is
 * opened once, when the class first loads, through MyApplication.getInstance(), so that instance
 * must exist before first use. Every put commits synchronously, so the value is on disk when the
 * call returns.
 */
package com.na.studio.tools.finaltimer.timer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.na.studio.tools.finaltimer.timer.MyApplication;

public final class FlashlightPrefs {

    private static final SharedPreferences prefs = MyApplication
            .getInstance()
            .getSharedPreferences("flashlight_default",
                    Context.MODE_PRIVATE);

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

}
