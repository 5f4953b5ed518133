/*
 * Drives MainActivity through Robolectric. It checks that the activity shows one page and one
 * indicator dot per timer and opens the page whose task id the intent carries. It checks that a
 * theme picked from the dialog or the panel restyles every page and is stored. It checks that the
 * vibrate, alarm-until-interaction and stay-awake settings change the alarm and the wake lock.
 * Finally it checks that the menu's exit pauses a running timer, saves it, stops MainService and
 * exits with status 0.
 */
package com.na.studio.tools.finaltimer.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.db.TimetaskProvider;
import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.util.AlarmNotifier;
import com.na.studio.tools.finaltimer.timer.util.FlashlightPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;

/** The main screen, themes, the settings and the menu. */
public class MainScreenTest extends AppTestCase {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    private void start(Intent intent) {
        // setup runs the activity up to resumed, and idling the looper afterwards runs what it
        // posted on the way.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CountdownTask task(int i) {
        // Task i backs page i, in TaskManager's order.
        return TaskManager.getInstance(app).getTasks().get(i);
    }

    private View page(int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id is the task id, so page i is found by task i's id.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + task(i).getTaskId()).getView();
    }

    private void idle(long millis) {
        // Moves the main looper's clock forward by millis, running the delayed messages due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startShowsAPagePerTimerAndTheIntentPicksThePage() {
        start(new Intent(app, MainActivity.class));
        ViewPager pager = activity.findViewById(R.id.pager);
        LinearLayout dots = activity.findViewById(R.id.lin_indicator);
        // With no task id in the intent, there are three pages and the pager opens on page 1 with
        // only its dot selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertNotNull(page(i).findViewById(R.id.timeloop));
            assertEquals(i == 1, dots.getChildAt(i).isSelected());
        }
        // Selecting page 2 moves the selection to its dot and off page 1's.
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());

        // A new intent reaches the running activity; task id 1000 belongs to task 0, so page 0 is
        // selected.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_fragment_timetask_id", 1000L));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isSelected());

        controller.pause().stop().destroy();
        // A fresh start with 1002 in its launch intent opens page 2, so the id is also read at
        // creation.
        start(new Intent(app, MainActivity.class).putExtra("extra_fragment_timetask_id", 1002L));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Group g must be held by ThemeContainer and stored under extra_themegroup_id. Page i must be
     * painted with theme i's background, and every task's profile must carry g.
     */
    private void assertStyled(int group) {
        ArrayList<TimerStyle> themes = ThemeContainer.getInstance(app).getThemes();
        assertEquals(group, ThemeContainer.getInstance(app).getGroupId());
        assertEquals(group, FlashlightPrefs.getInt("extra_themegroup_id", -1));
        for (int i = 0; i < 3; i++) {
            assertEquals(themes.get(i).colorBg, ((ColorDrawable) page(i).getBackground()).getColor());
            assertEquals(group, task(i).getProfile().groupId);
        }
    }

    @Test
    public void themeFromTheDialogAndThePanelRestylesThePagesAndIsKept() {
        start(new Intent(app, MainActivity.class));
        int before = ((ColorDrawable) page(1).getBackground()).getColor();

        // theme_change opens the dialog; its row 0 picks group 0 through ThemeChoiceListener,
        // which also dismisses it.
        activity.findViewById(R.id.theme_change).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertStyled(0);
        // The start group's page-1 colour differs from group 0's, so the repaint shows.
        assertTrue(before != ((ColorDrawable) page(1).getBackground()).getColor());

        // the panel's buttons start sunk half a button below its bottom edge
        assertEquals(-activity.themeButton0.getWidth() / 2,
                ((FrameLayout.LayoutParams) activity.themeButton0.getLayoutParams()).bottomMargin);
        // The menu item shows the theme panel, whose bn_theme1 button picks group 1.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_theme));
        assertEquals(View.VISIBLE, activity.themeFrame.getVisibility());
        activity.findViewById(R.id.bn_theme1).performClick();
        assertStyled(1);
        // Close fades the panel out. After 1000 ms the fade has ended and FadeAnimationListener
        // has made the frame INVISIBLE.
        activity.findViewById(R.id.bn_close).performClick();
        idle(1000);
        assertEquals(View.INVISIBLE, activity.themeFrame.getVisibility());
    }

    @Test
    public void settingsReachTheAlarmAndTheWakeLock() {
        start(new Intent(app, MainActivity.class));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_generalsetting));
        // The settings item starts SettingActivity, and building it from that intent loads the
        // preferences used below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        String k = "com.gau.go.launcherex.gowidget.timer.";
        assertNotNull(settings.findPreference(k + "choosesound"));
        assertNotNull(settings.findPreference(k + "playsound"));

        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        AlarmNotifier alarm = AlarmNotifier.getInstance(app);
        // With vibrate off, the alarm starts without vibrating. The 4 s idle runs its delayed
        // steps before the next start.
        check(settings, k + "vibrate", false);
        alarm.startAlarm();
        assertFalse(shadowOf(vibrator).isVibrating());
        idle(4000);

        check(settings, k + "vibrate", true);
        check(settings, k + "alarmuntilinteraction", true);
        // With alarm-until-interaction on, vibration is still going after 5 s and needs stopAlarm
        // to end.
        alarm.startAlarm();
        idle(5000);
        assertTrue(shadowOf(vibrator).isVibrating());
        alarm.stopAlarm();

        check(settings, k + "alarmuntilinteraction", false);
        // With it off, vibration starts at once and has stopped within 4 s.
        alarm.startAlarm();
        assertTrue(shadowOf(vibrator).isVibrating());
        idle(4000);
        assertFalse(shadowOf(vibrator).isVibrating());

        // The wake lock follows stateawake: after resume it is held only when the preference is
        // on, and pause releases it.
        controller.pause().resume();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        check(settings, k + "stateawake", true);
        controller.pause().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private static void check(SettingActivity settings, String key, boolean on) {
        ((TwoStatePreference) settings.findPreference(key)).setChecked(on);
        // Reading back with the opposite default makes the check fail unless the value was really
        // written to the default preferences.
        assertEquals(on, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(key, !on));
    }

    @Test
    public void menuHoldsItsThreeItemsAndExitPausesAndSaves() {
        start(new Intent(app, MainActivity.class));
        activity.openOptionsMenu();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.menu_item_generalsetting));
        assertNotNull(menu.findItem(R.id.menu_item_theme));
        assertNotNull(menu.findItem(R.id.menu_item_exit));

        // Task 0, whose id is 1000, is given 60 s and started so the exit has a running timer to
        // pause.
        CountdownTask running = task(0);
        running.setTimeTotal(60);
        running.transitionTo(1);
        // The exit ends in System.exit(0), which is caught here instead of stopping the JVM.
        int status = runExpectingExit(() -> shadowOf(activity).clickMenuItem(R.id.menu_item_exit));
        assertEquals(0, status);
        // After exit the task is paused in state 2, the activity is finishing and a stop of
        // MainService was requested.
        assertEquals(2, running.getState());
        assertTrue(activity.isFinishing());
        assertEquals(MainService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The provider row for id 1000 shows that the exit saved the paused state 2 and the 60 s
        // total.
        try (Cursor c = app.getContentResolver().query(TimetaskProvider.contentUri, null, "id = 1000", null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(c.getColumnIndex("state")));
            assertEquals(60, c.getInt(c.getColumnIndex("time_total")));
        }
    }
}
