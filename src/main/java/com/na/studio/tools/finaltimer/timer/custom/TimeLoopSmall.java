/*
 * Small timer view that shows only the task's total time as text beside a circle slide drawn
 * without its background. applyConfig recolors the text and passes the style on to the slide.
 * refreshDisplay posts a SmallTimeUpdateTask, which always fills the arc regardless of the
 * remaining time.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;

/**
 * Circle with small arc has minimum functions, just show time bounded text
 */
public class TimeLoopSmall extends TimeLoopBase{
    TextView timeTotalView;

    @Override
    protected int getLayoutId() {
        return R.layout.frame_timeloop_small;
    }

    public TimeLoopSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TimeLoopSmall(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeLoopSmall(Context context) {
        this(context, null);
    }

    private void initViews() {
        timeTotalView = (TextView) findViewById(R.id.tv_timetotal);
        // The slide's background is turned off once here, and applyConfig does not turn it back
        // on.
        circleSlide.setShowBackground(false);
    }

    @Override
    public void applyConfig(TimerStyle style) {
        timeTotalView.setTextColor(style.colorLoopText);
        circleSlide.applyConfig(style);
        postInvalidate();
    }

    @Override
    protected void refreshDisplay() {
    	handler.post(new SmallTimeUpdateTask(this, timeTask));
    }
}
