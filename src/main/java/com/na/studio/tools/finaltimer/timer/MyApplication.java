/*
 * Application entry point that publishes itself through getInstance, warms up ThemeContainer and
 * TaskManager, runs AppInitializer, sends Logger output to a timestamped file in app storage and
 * starts MainService. It also installs itself as the default uncaught-exception handler: a crash
 * writes a file holding a logcat dump followed by the stack trace, then passes to the previously
 * installed handler, or the process exits with status 1 if there was none.
 */
package com.na.studio.tools.finaltimer.timer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.util.Logger;
import com.na.studio.tools.finaltimer.timer.util.StorageUtil;
import com.nastudio.core.util.AppInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

    private static MyApplication instance;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so getInstance returns this application to any code that runs from here
        // on.
        instance = this;
        ThemeContainer.getInstance(this);
        TaskManager.getInstance(this);
        new AppInitializer().init(this);

        try {
            // The previous handler is saved before being replaced so uncaughtException can pass
            // the crash on; if a later step throws, only the log file setup is lost and the error
            // is logged.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            File exDir = StorageUtil.getAppStorageDir(this);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS");
            String fileName = "GoTimer" + formatter.format(new Date()) + ".log";
            File exFile = new File(exDir, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(exFile);
            PrintStream printStream = new PrintStream(fileOutputStream);
            Logger.setLogLevel(0);
            Logger.setLogStream(printStream);
        } catch (Exception e) {
            Log.e("MyApplication", "Can not initialize log output", e);
        }

        Intent startIntent = new Intent(this, MainService.class);
        startService(startIntent);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static final MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File exDir = StorageUtil.getAppStorageDir(this);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
            String fileName = "crash " + formatter.format(new Date());
            File exFile = new File(exDir, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(exFile);
            PrintWriter writer = new PrintWriter(fileOutputStream);
            dumpLogcat(writer);
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Logger.errorWithThrowable("MyApplication", "Can not save exception.", e);
        } finally {
            // The finally block runs even when writing the crash file failed, so the crash is
            // still passed on or the process ends.
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, ex);
            } else {
                Logger.errorWithThrowable(getPackageName(), "Thread " + thread.getName()
                        + " exit with uncaught exception.", ex);
                System.exit(1);
            }
        }
    }

    private void dumpLogcat(PrintWriter writer) {
        try {
            ArrayList<String> cmdline = new ArrayList<String>();
            cmdline.add("logcat");
            // -d dumps the current log buffer and exits instead of following it, -v long selects
            // the long output format and *:V includes every tag at verbose level.
            cmdline.add("-d");
            cmdline.add("-v");
            cmdline.add("long");
            cmdline.add("*:V");
            Process process = Runtime.getRuntime().exec(cmdline.toArray(new String[cmdline.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String ls = System.getProperty("line.separator");
            // Each line is copied with the platform line separator until logcat's output ends; an
            // IOException stops the copy but keeps the lines already written.
            while ((line = br.readLine()) != null) {
                writer.append(line);
                writer.append(ls);
            }
            br.close();
        } catch (IOException e) {
            Logger.errorWithThrowable("MyApplication", "Dump log failed", e);
        }
    }

}
