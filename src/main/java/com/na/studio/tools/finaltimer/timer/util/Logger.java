package com.na.studio.tools.finaltimer.timer.util;

import android.util.Log;

import java.io.PrintStream;

/**
 * Each method passes its tag and message to the android.util.Log method of the same level. It also
 * writes them as one line to the log stream, when one is set and the method's level (counted as
 * android.util.Log's, VERBOSE 2 to ERROR 6) is at least the set level; errorWithThrowable adds
 * the stack trace.
 */
public class Logger {

    private static int logLevel = Log.INFO;

    private static PrintStream logStream;

    public static void setLogLevel(int logLevel) {
        Logger.logLevel = logLevel;
    }

    public static void setLogStream(PrintStream logStream) {
        Logger.logStream = logStream;
    }

    public static final void error(String logTag, String msg) {
        Log.e(logTag, msg);
        write(Log.ERROR, logTag, msg, null);
    }

    public static final void errorWithThrowable(String logTag, String msg, Throwable throwable) {
        Log.e(logTag, msg, throwable);
        write(Log.ERROR, logTag, msg, throwable);
    }

    public static final void warn(String logTag, String msg) {
        Log.w(logTag, msg);
        write(Log.WARN, logTag, msg, null);
    }

    public static final void info(String logTag, String msg) {
        Log.i(logTag, msg);
        write(Log.INFO, logTag, msg, null);
    }

    public static final void debug(String logTag, String msg) {
        Log.d(logTag, msg);
        write(Log.DEBUG, logTag, msg, null);
    }

    public static final void verbose(String logTag, String msg) {
        Log.v(logTag, msg);
        write(Log.VERBOSE, logTag, msg, null);
    }

    private static void write(int level, String logTag, String msg, Throwable throwable) {
        PrintStream stream = logStream;
        if (stream == null || level < logLevel) {
            return;
        }
        stream.println(logTag + ": " + msg);
        if (throwable != null) {
            throwable.printStackTrace(stream);
        }
    }

}
