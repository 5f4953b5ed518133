/*
 * Base activity giving the timer screens a shared options menu, a theme-choice dialog and a screen
 * wake lock. The lock is built in onCreate and is not reference counted, so repeated
 * acquireWakeLock calls are undone by one releaseWakeLock. The exit item pauses running tasks,
 * persists them through TaskManager, stops MainService and ends the process.
 */
package com.na.studio.tools.finaltimer.timer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity {
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held;
        // ON_AFTER_RELEASE keeps it on a little longer once released.
        wakeLock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "BaseActivity");
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_generalsetting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.menu_item_theme:
                showDialog(0);
                return true;
            case R.id.menu_item_exit:
                // Tasks are moved out of state 1 before saveAll so the saved copies hold the
                // paused state; System.exit then ends the whole process, so the return below is
                // never reached.
                stopService(new Intent(this, MainService.class));
                ArrayList<CountdownTask> tasks = TaskManager.getInstance(MyApplication.getInstance()).getTasks();
                // pause every running task before exiting
                for (CountdownTask task : tasks) {
                    if (task.getState() == 1) {
                        task.transitionTo(2);
                    }
                }
                TaskManager.getInstance(MyApplication.getInstance()).saveAll();
                finish();
                System.exit(0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Through showDialog this runs only the first time id 0 is shown, so the checked
                // row is the group id read at that moment; any other id yields no dialog.
                return new AlertDialog.Builder(this).setTitle(R.string.pref_title_theme).setSingleChoiceItems(
                        R.array.theme_dialog_themelist,
                        ThemeContainer.getInstance(this).getGroupId(), new ThemeChoiceListener(this)).create();
            default:
                return null;
        }
    }

    protected void acquireWakeLock() {
        if (wakeLock == null) {
            return;
        }
        wakeLock.acquire();
    }

    protected void releaseWakeLock() {
        if (wakeLock == null) {
            return;
        }
        wakeLock.release();
    }
}
