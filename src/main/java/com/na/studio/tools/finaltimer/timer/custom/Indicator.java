/*
 * Draws a small round dot that shows selection, outlined when unselected and filled when selected.
 * One Paint holds the current colour and style: setSelected and applyConfig change it and request
 * a redraw, and onDraw only paints with it. Both states stay blue until applyConfig supplies
 * stroke and fill colours from a TimerStyle.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.na.studio.tools.finaltimer.timer.style.TimerStyle;

public class Indicator extends View {

    private int activeColor;
    private int inactiveColor;

    private float strokeWidth;
    private Paint paint;
    private int radius;
    private boolean selected;

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        activeColor = Color.BLUE;
        inactiveColor = Color.BLUE;
        selected = false;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // The stroke is 1dp in pixels and the radius is five strokes. At a density of 2 that is a
        // 2px stroke and a 10px radius.
        radius = (int) (5 * strokeWidth);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(activeColor);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Only a real change touches the paint and redraws. Passing the current state again does
        // nothing.
        if (this.selected != selected) {
            this.selected = selected;
            if (this.selected) {
                paint.setColor(activeColor);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            else {
                paint.setColor(inactiveColor);
                paint.setStyle(Paint.Style.STROKE);
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's radius is cut by half the stroke so the outline stays inside the measured
        // square. With a 10px radius and 2px stroke it is drawn at 9px about (10, 10).
        canvas.drawCircle(radius, radius, radius - strokeWidth / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for a square twice the radius, 20x20
        // at density 2.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    public void applyConfig(TimerStyle profile) {
        inactiveColor = profile.colorIndicatorStroke;
        activeColor = profile.colorIndicatorFill;
        // Unlike setSelected, this always repaints, so new colours appear even when the selected
        // state has not changed.
        if (this.selected) {
            paint.setColor(activeColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        else {
            paint.setColor(inactiveColor);
            paint.setStyle(Paint.Style.STROKE);
        }
        postInvalidate();
    }
}
