package com.na.studio.tools.finaltimer.timer.util;

import android.util.Log;

import java.io.PrintStream;

/**
 * Each method passes its tag and message to the android.util.Log method of the same level.
 */
public class Logger {

    private static int logLevel = 4;

    private static PrintStream logStream;

    public static void setLogLevel(int logLevel) {
        Logger.logLevel = logLevel;
    }

    public static void setLogStream(PrintStream logStream) {
        Logger.logStream = logStream;
    }

    public static final void error(String logTag, String msg) {
        Log.e(logTag, msg);
    }

    public static final void errorWithThrowable(String logTag, String msg, Throwable throwable) {
        Log.e(logTag, msg, throwable);
    }

    public static final void warn(String logTag, String msg) {
        Log.w(logTag, msg);
    }

    public static final void info(String logTag, String msg) {
        Log.i(logTag, msg);
    }

    public static final void debug(String logTag, String msg) {
        Log.d(logTag, msg);
    }

    public static final void verbose(String logTag, String msg) {
        Log.v(logTag, msg);
    }

}
