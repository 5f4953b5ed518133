/*
 * Tests the second timer's page in MainActivity, the TextSwitcherWrapper digit colours, and
 * TimeLoopSmall. start() builds the activity and takes the page from the fragment the pager tagged
 * with this task's id. A test therefore sets the task's total before calling start() so that the
 * page shows that total. click idles the main looper after each tap so posted redraws land before
 * the next check. shown() reads each digit switcher's private text by reflection and joins the
 * digits as h:mm:ss.
 */
package com.na.studio.tools.finaltimer.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.custom.TextSwitcherWrapper;
import com.na.studio.tools.finaltimer.timer.custom.TimeLoopSmall;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A timer page's editing and buttons, and the small view. */
public class TimerPageTest extends AppTestCase {

    private Application app;
    private CountdownTask task;
    private View page;

    @Before
    public void page1Timer() {
        app = RuntimeEnvironment.getApplication();
        task = TaskManager.getInstance(app).getTasks().get(1);
    }

    private void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + task.getTaskId()).getView();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The shown time, h:mm:ss, as the text each digit switcher last took: Robolectric's ViewAnimator
     * shadow keeps the shown child apart from the one TextSwitcher writes to.
     */
    private String shown() throws Exception {
        Field text = TextSwitcherWrapper.class.getDeclaredField("text");
        text.setAccessible(true);
        String s = "";
        for (int id : new int[] {R.id.tsw_time_hour_unit, R.id.tsw_time_minute_decade, R.id.tsw_time_minute_unit,
                R.id.tsw_time_second_decade, R.id.tsw_time_second_unit}) {
            // A colon goes in once the string holds one character (after the hour) and again at
            // four (after the minutes): 0, 0:3, 0:30, 0:30:0, 0:30:00.
            s += (s.length() == 1 || s.length() == 4 ? ":" : "") + text.get(page.findViewById(id));
        }
        return s;
    }

    private void touch(View ring, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tapDragAndConfirmStartsTheCountdownAfterTheSweep() throws Exception {
        start();
        // The minute digit is tapped first, and the sweep that follows sets minutes, as the
        // 0:30:00 result shows.
        click(R.id.tsw_time_minute_unit);
        View ring = page.findViewById(R.id.frame_timeloop);
        // The centre on both axes is taken as half the ring's width, so the touches assume a
        // square ring.
        float c = ring.getWidth() / 2f;
        // 0.8 of the radius out along x is 3 o'clock; the move to the same distance down along y
        // reaches 6 o'clock.
        touch(ring, MotionEvent.ACTION_DOWN, c + 0.8f * c, c);   // 3 o'clock: a quarter, 15 minutes
        touch(ring, MotionEvent.ACTION_MOVE, c, c + 0.8f * c);   // 6 o'clock: a half, 30 minutes
        touch(ring, MotionEvent.ACTION_UP, c, c + 0.8f * c);
        assertEquals("0:30:00", shown());

        // Confirming sets 1800 s, 30 minutes, but holds the timer in state 2 while the sweep
        // animation plays.
        click(R.id.tv_control);
        assertEquals(1800, task.getTimeTotal());
        assertEquals(2, task.getState());
        // Waits up to 5 s for each AnimThread to finish, then idles so its posted updates run;
        // only after that is the timer in state 1.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("AnimThread")) t.join(5000);
        }
        idle();
        assertEquals(1, task.getState());
        assertEquals("0:30:00", shown());
        assertEquals(app.getString(R.string.ctrl_stop), text(R.id.tv_control));
    }

    @Test
    public void controlButtonStartsPausesResumesAndResetsAnEndedTimer() throws Exception {
        task.setTimeTotal(60);
        start();
        assertEquals(app.getString(R.string.ctrl_start), text(R.id.tv_control));
        click(R.id.tv_control);
        assertEquals(1, task.getState());
        assertEquals(app.getString(R.string.ctrl_stop), text(R.id.tv_control));
        click(R.id.tv_control);
        assertEquals(2, task.getState());
        assertEquals(app.getString(R.string.ctrl_start), text(R.id.tv_control));
        click(R.id.tv_control);
        assertEquals(1, task.getState());

        // All 60 s pass, ending the timer in state 3; a click then resets it, clearing the
        // consumed time and showing the total again.
        task.elapse(60);
        assertEquals(3, task.getState());
        click(R.id.tv_control);
        assertEquals(0, task.getState());
        assertEquals(0, task.getTimeConsumed());
        assertEquals("0:01:00", shown());
    }

    @Test
    public void addFifteenAndReset() throws Exception {
        task.setTimeTotal(60);
        start();
        click(R.id.tv_control);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_addtime).getVisibility());
        // 10 s pass, leaving 50; the add button adds 15, giving 65, shown as 0:01:05.
        task.elapse(10);
        click(R.id.tv_addtime);
        assertEquals(65, task.getTimeRemained());
        assertEquals("0:01:05", shown());

        // Reset returns the timer to state 0 with its full 60 s and hides both the add and reset
        // buttons.
        click(R.id.iv_reset);
        assertEquals(0, task.getState());
        assertEquals(60, task.getTimeRemained());
        assertEquals("0:01:00", shown());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_addtime).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_reset).getVisibility());
    }

    @Test
    public void highlightedDigitsUseTheEditColourAndLeavingItRestoresTheColourSet() {
        TextSwitcherWrapper digit = new TextSwitcherWrapper(app);
        TextView child = new TextView(app);
        digit.addView(child);
        digit.setHighlighted(true);
        digit.setHighlighted(false);
        // Leaving the highlight when no colour was ever set must not leave the text transparent.
        assertEquals(0xFF, Color.alpha(child.getCurrentTextColor())); // no colour set: still shown
        digit.setEditColor(0xFF112233);
        digit.setHighlighted(true);
        // A colour set while highlighted is not shown until the highlight is left; until then the
        // edit colour stays.
        digit.setColor(0xFF445566);
        assertEquals(0xFF112233, child.getCurrentTextColor());
        digit.setHighlighted(false);
        assertEquals(0xFF445566, child.getCurrentTextColor());
    }

    @Test
    public void smallViewShowsTheTotal() {
        task.setTimeTotal(3725);
        // 3725 s is 1:02:05; the 100 s elapsed do not change what the small view shows, which is
        // the total.
        task.elapse(100);
        TimeLoopSmall small = new TimeLoopSmall(app);
        small.setTimeTask(task);
        idle();
        TextView total = small.findViewById(R.id.tv_timetotal);
        assertEquals("1:02:05", total.getText().toString());
        assertEquals(task.getProfile().colorLoopText, total.getCurrentTextColor());
    }
}
