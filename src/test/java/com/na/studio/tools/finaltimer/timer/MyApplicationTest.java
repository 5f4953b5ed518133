/*
 * Checks the app's logging and crash handling after a process start. Logger lines land in a file
 * ending ".log" in the app storage folder, lines below the set level are dropped, and a
 * throwable's trace follows its message. An uncaught exception is written to a file whose name
 * starts "crash " and is then passed to the handler that was in place before onCreate.
 */
package com.na.studio.tools.finaltimer.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.na.studio.tools.finaltimer.timer.util.Logger;
import com.na.studio.tools.finaltimer.timer.util.StorageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MyApplicationTest extends AppTestCase {

    @Test
    public void logLinesAndCrashFileAreWritten() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda may only capture an effectively final local.
        Throwable[] passedOn = {null};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        app.onCreate(); // a process start: new log file, the app's handler over the earlier one

        Logger.info("Test", "shown");
        Logger.errorWithThrowable("Test", "failed", new IOException("disk"));
        // WARN ranks above INFO, so the next info line must be missing while the warn line
        // appears.
        Logger.setLogLevel(Log.WARN);
        Logger.info("Test", "hidden");
        Logger.warn("Test", "warned");
        String log = read(".log");
        assertTrue(log.contains("Test: shown\n"));
        assertTrue(log.contains("Test: failed\njava.io.IOException: disk"));
        assertFalse(log.contains("hidden"));
        assertTrue(log.contains("Test: warned\n"));

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // Joining waits for the handler to finish writing the crash file and passing the exception
        // on before either is checked.
        crashing.join();
        assertEquals("boom", passedOn[0].getMessage());
        assertTrue(read("crash ").contains("java.lang.IllegalStateException: boom"));
    }

    /** All the app's files in its storage folder whose names start or end with the given text. */
    private static String read(String namePart) throws IOException {
        StringBuilder text = new StringBuilder();
        for (File f : StorageUtil.getAppStorageDir(RuntimeEnvironment.getApplication()).listFiles()) {
            if (f.getName().endsWith(namePart) || f.getName().startsWith(namePart)) {
                text.append(new String(Files.readAllBytes(f.toPath())));
            }
        }
        return text.toString();
    }
}
