/*
 * Saves two timers, one through a state change and one through saveAll. It then drops the
 * TaskManager singleton so that getInstance builds a new one from the stored rows, and compares
 * what comes back. It also opens the same database file read-only through TimetaskDbHelper and
 * checks that its rows can still be queried. savedState reads one task's state column through the
 * content provider, which lets the test wait for the background save.
 */
package com.na.studio.tools.finaltimer.timer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.na.studio.tools.finaltimer.timer.AppTestCase;
import com.na.studio.tools.finaltimer.timer.db.TimetaskDbHelper;
import com.na.studio.tools.finaltimer.timer.db.TimetaskProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class TaskManagerTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timersAreSavedAndLoadedBackThroughTheProvider() throws Exception {
        TaskManager manager = TaskManager.getInstance(app);
        CountdownTask first = manager.getTasks().get(0);
        first.setTimeTotal(90);
        first.elapse(30);
        first.transitionTo(2); // saved in the background
        // Polls every 20 ms for at most 250 rounds, about 5 s, because transitionTo's save lands
        // on another thread; the assertion below fails if it never does.
        for (int i = 0; i < 250 && savedState(first) != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, savedState(first));
        CountdownTask extended = manager.getTasks().get(1);
        extended.setTimeTotal(10);
        // Only the actual total grows: getTimeTotal stays 10, while the ratio uses 10 + 15 = 25.
        extended.extendTimeTotalActual(15); // "+15"
        extended.elapse(13);
        extended.setState(2);
        manager.saveAll(); // as on exit and every 30 s

        // Clearing the static field makes the next getInstance build a fresh manager that reads
        // storage, instead of handing back the objects changed above.
        ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
        TaskManager loaded = TaskManager.getInstance(app);
        assertTrue(loaded != manager);
        assertEquals(3, loaded.getTasks().size());
        CountdownTask back = loaded.findTaskById(1000);
        assertEquals(2, back.getState());
        assertEquals(90, back.getTimeTotal());
        // 90 total minus 30 elapsed leaves 60.
        assertEquals(60, back.getTimeRemained());
        assertEquals(60 / 90f, back.getRatioRemained(), 1e-6);
        CountdownTask extendedBack = loaded.findTaskById(1001);
        assertEquals(10, extendedBack.getTimeTotal());
        // 25 actual total minus 13 elapsed leaves 12.
        assertEquals(12, extendedBack.getTimeRemained());
        assertEquals(12 / 25f, extendedBack.getRatioRemained(), 1e-6);

        // a database that can only be opened read-only, as on a full disk, is still read
        TimetaskDbHelper readOnly = new TimetaskDbHelper(app, TimetaskDbHelper.databaseName, 1);
        readOnly.setOpenParams(new SQLiteDatabase.OpenParams.Builder()
                .addOpenFlags(SQLiteDatabase.OPEN_READONLY).build());
        try (Cursor c = readOnly.queryRows(TimetaskDbHelper.TABLE_NAME, null, null, null, null, null, null, null)) {
            // Three rows, one per timer the reloaded manager holds.
            assertEquals(3, c.getCount());
        }
    }

    /**
     * Gives -1 when no row has this id, so the polling loop keeps waiting until the row exists
     * with state 2.
     */
    private int savedState(CountdownTask task) {
        Cursor c = app.getContentResolver().query(TimetaskProvider.contentUri, new String[] {"state"},
                "id = " + task.getTaskId(), null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }
}
