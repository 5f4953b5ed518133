/*
 * Base FrameLayout for timer displays. It inflates a layout chosen by the subclass into itself and
 * keeps the TimeCircleSlide found there. It also holds a main-looper Handler and the system
 * Vibrator for subclasses. setTimeTask attaches a CountdownTask, applies its style and refreshes.
 * After that, each notification from an Observable this view is registered with calls
 * refreshDisplay.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;

import java.util.Observable;
import java.util.Observer;

public abstract class TimeLoopBase extends FrameLayout implements Observer {

    protected Context context;

    protected Handler handler;
    protected Vibrator vibrator;

    protected TimeCircleSlide circleSlide;
    protected CountdownTask timeTask;

    public TimeLoopBase(Context context) {
        this(context, null);
    }

    public TimeLoopBase(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeLoopBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        handler = new Handler(Looper.getMainLooper());
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // getLayoutId is called from this constructor, before subclass field initializers run, so
        // it must not rely on subclass fields. The layout must hold a TimeCircleSlide with id
        // frame_timeloop for the cast and lookup to succeed.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        circleSlide = (TimeCircleSlide) findViewById(R.id.frame_timeloop);
    }

    protected abstract int getLayoutId();
    protected abstract void refreshDisplay();
    public abstract void applyConfig(TimerStyle profile);

    public void setTimeTask(CountdownTask task) {
        if(task == null) {
            Log.w("TimeLoopBase", "setTimeTask, illegal task null");
            return;
        }

        // A task that isSameTask matches to the current one is ignored, so its style is not
        // reapplied.
        if(task.isSameTask(timeTask)) {
            Log.w("TimeLoopBase", "setTimeTask, duplex task");
            return;
        }

        this.timeTask = task;
        if(this.timeTask.getProfile() != null) {
            applyConfig(this.timeTask.getProfile());
        }
        // refreshDisplay runs even when the task has no style.
        refreshDisplay();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs on whatever thread notifies the observer. It is called directly, not posted through
        // the handler.
        refreshDisplay();
    }

}
