package com.na.studio.tools.finaltimer.timer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.na.studio.tools.finaltimer.timer.AppTestCase;
import com.na.studio.tools.finaltimer.timer.db.TimetaskProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class TaskManagerTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timersAreSavedAndLoadedBackThroughTheProvider() throws Exception {
        TaskManager manager = TaskManager.getInstance(app);
        CountdownTask first = (CountdownTask) manager.getTasks().get(0);
        first.setTimeTotal(90);
        first.elapse(30);
        first.transitionTo(2); // saved in the background
        for (int i = 0; i < 250 && savedState(first) != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, savedState(first));
        ((CountdownTask) manager.getTasks().get(1)).setTimeTotal(45);
        manager.saveAll(); // as on exit and every 30 s

        ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
        TaskManager loaded = TaskManager.getInstance(app);
        assertTrue(loaded != manager);
        assertEquals(3, loaded.getTasks().size());
        CountdownTask back = loaded.findTaskById(1000);
        assertEquals(2, back.getState());
        assertEquals(90, back.getTimeTotal());
        assertEquals(60, back.getTimeRemained());
        assertEquals(60 / 90f, back.getRatioRemained(), 1e-6);
        assertEquals(45, loaded.findTaskById(1001).getTimeTotal());
    }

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
