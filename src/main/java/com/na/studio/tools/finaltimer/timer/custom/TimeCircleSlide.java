/*
 * Renders a progress ring with a draggable thumb and turns drags along the ring into a
 * whole-number time scaled by maxValue. One position is held as two angles. angle is measured
 * clockwise from 3 o'clock, from -90 at the top up to below 270. sweepAngle is angle plus 90,
 * measured from 12 o'clock; it is what the progress arc sweeps and what the time is scaled from.
 * Touch input goes from point to angle to sweepAngle to a time reported to the TimeEditListener,
 * with a sound per step; setTime and setProgress set the same fields from code. The editable and
 * animating flags decide which of these paths runs.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.util.Logger;
import com.na.studio.tools.finaltimer.timer.util.NetworkUtil;

/**
 * 圆形加载动画&编辑控件
 */
public class TimeCircleSlide extends FrameLayout {

    /**
     * Centre of the thumb as last drawn, recomputed on each draw while editable and not animating.
     */
    private volatile float touchX = 0f;
    private volatile float touchY = 0f;
    private RectF bounds;
    private CircleRenderer thumb;

    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint centerPaint;
    private Paint ditherPaint;

    private boolean soundEnabled = true;
    private SoundPool soundPool;
    private int soundId;
    boolean soundLoaded = false;

    private float strokeWidth;
    private float margin;
    /**
     * Half of the larger measured side. The view is then measured as a square twice this size.
     */
    private int radius;
    private int diameter;
    private int size;
    private float progress;
    private int centerX;
    private int centerY;

    private int maxValue;
    private int currentTime;
    private int lastStoredTime;

    private boolean useDefaultDraw;
    private boolean showBackground;
    /**
     * Set by startCountdown. While true, touch edits, setTime, setProgress and thumb drawing are
     * all skipped.
     */
    boolean animating;
    private boolean editable;
    private boolean touchDown = false;

    private boolean crossedZero;
    private boolean ignoreAngle = false;
    /**
     * Thumb position in degrees clockwise from 3 o'clock in screen coordinates: -90 is 12 o'clock,
     * 0 is 3 o'clock, 90 is 6 o'clock.
     */
    int angle;
    /**
     * Angle from the previous touch event, compared with the new angle to detect a pass across 12
     * o'clock.
     */
    private int lastAngle;
    /**
     * Length of the progress arc in degrees from 12 o'clock, kept equal to angle + 90.
     */
    float sweepAngle;

    private AnimThread countdownThread;
    long countdownThreadId;
    int animSpeed;

    private TimeEditListener listener;
    AnimStateListener startListener;

    public TimeCircleSlide(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public TimeCircleSlide(Context context) {
        this(context, null);
    }

    public TimeCircleSlide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initState();
    }

    private void initState() {
        showBackground = true;
        useDefaultDraw = false;
        editable = false;
        animating = false;

        touchDown = false;
        sweepAngle = 0f;
        angle = sweepToAngle(sweepAngle);
        // maxValue must be set before setTime, which divides by it.
        setMaxValue(60);
        setTime(0);
    }


    @SuppressLint("UseValueOf")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(useDefaultDraw) {
            super.dispatchDraw(canvas);
            return;
        }

        canvas.save();
        // The filled centre disc is drawn only when showBackground is false. Its radius stops at
        // the inner edge of the ring stroke.
        if(!showBackground) canvas.drawCircle(centerX, centerY, radius - margin - strokeWidth, centerPaint);

        if (bounds != null && backgroundPaint != null) drawArc(canvas, bounds, backgroundPaint, true);
        if (bounds != null && progressPaint != null) drawArc(canvas, bounds, progressPaint, false);

        if(editable && !animating) {
            // r is the centre line of the ring stroke, so the thumb sits on the arc. For a 700px
            // view r = 350 - 60 - 15 = 275, and angle 0 puts the thumb at (625, 350).
            float r = radius - margin - strokeWidth / 2;
            double angle = Math.toRadians(this.angle);
            touchX = new Float(centerX + r * Math.cos(angle));
            touchY = new Float(centerY + r * Math.sin(angle));
            thumb.draw(canvas, touchX, touchY);
        }

        canvas.restore();
        // Children are drawn after the ring, so they appear on top of it.
        super.dispatchDraw(canvas);
    }



    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The larger side wins, so the ring is sized to the longer edge even if that exceeds the
        // smaller spec.
        int largest = Math.max(width, height);
        radius = largest / 2;
        this.diameter = this.size = radius * 2;
        // Stroke and margin scale with the diameter. A 700px diameter gives a 30px stroke and a
        // 60px margin.
        strokeWidth = diameter * 0.042857144f;
        margin = diameter * 0.08571429f;   // MARGIN默认0.0857 * 直径
        centerX = centerY = radius;

        // The box is inset by the margin plus half the stroke, so the stroke's outer edge lies on
        // the margin. At 700px the arc box runs from 75 to 625 on both axes.
        bounds = new RectF(
                margin + strokeWidth / 2,
                margin + strokeWidth / 2,
                radius * 2 - margin - strokeWidth / 2,
                radius * 2 - margin - strokeWidth / 2
        );

        setMeasuredDimension(diameter, size);

        if(centerPaint == null) {
            centerPaint = new Paint();
            centerPaint.setColor(Color.BLUE);
            centerPaint.setAntiAlias(true);
        }

        // applyConfig may have created these paints before any measure, with a zero stroke width.
        // The stroke width is therefore refreshed here on every measure.
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(Color.BLUE);
            progressPaint.setAntiAlias(true);
        }
        else progressPaint.setStrokeWidth(strokeWidth);

        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setColor(Color.DKGRAY);
            backgroundPaint.setAntiAlias(true);
        }
        else backgroundPaint.setStrokeWidth(strokeWidth);

        if(ditherPaint == null) {
            ditherPaint = new Paint();
            ditherPaint.setAntiAlias(true);
            ditherPaint.setDither(true);
        }

        // The thumb is resized from the current stroke width on every measure, since applyConfig
        // may have built it before the first measure.
        if(thumb == null) thumb = new CircleRenderer(strokeWidth / 2, strokeWidth);
        else thumb.setSize(strokeWidth / 2, strokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // Each event first lets the parent intercept again. Only an active drag on the ring blocks
        // it, so scrolling parents keep gestures that start elsewhere.
        parent.requestDisallowInterceptTouchEvent(false);

        if(editable && !animating) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE :
                    if(touchDown) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        // Moves count only after a DOWN that landed on the ring.
                        angle = pointToAngle((int)event.getX(), (int)event.getY());
                        // crossesZero must run before lastAngle is overwritten, since it compares
                        // the new angle with the previous one.
                        crossedZero = crossesZero(angle);
                        sweepAngle = toDisplayAngle(angle);
                        lastAngle = angle;
                        Logger.verbose("TimeCircleSlide", "Angle:" + angle);
                        Logger.verbose("TimeCircleSlide", String.format("CenterX:%d, CenterY:%d, DownX:%f, DownY:%f, Angle:%d", centerX, centerY, event.getX(), event.getY(), angle));
                        postInvalidate();
                        notifyTimeChanged();
                    }
                    break;
                case MotionEvent.ACTION_UP :
                case MotionEvent.ACTION_CANCEL :
                    touchDown = false;
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN   :
                    float eventX = event.getX();
                    float eventY = event.getY();
                    // Starting a drag clears crossedZero and sets lastAngle to the down point, so
                    // the first move is compared against it.
                    touchDown = isOnRing(eventX, eventY); //detect the touch whether on progress ring
                    if(touchDown) {
                        int angle = pointToAngle((int)event.getX(), (int)event.getY());
                        ignoreAngle = false;
                        crossedZero = false;
                        sweepAngle = toDisplayAngle(angle);
                        this.angle = angle;
                        lastAngle = angle;
                        postInvalidate();
                        notifyTimeChanged();
                    }
                    break;
            }

            // Consuming every event while editable keeps the following MOVE and UP events coming
            // to this view.
            return true;
        }
        else {
            return super.onTouchEvent(event);
        }
    }

    private void drawArc(Canvas canvas, RectF bounds, Paint paint, boolean background) {
        if(background) {
            // 画背景圆 left: -90
            canvas.drawArc(bounds, -90, 360, false, paint);
        }
        else {
            // Both arcs start at -90, which is 12 o'clock, and run clockwise. The progress arc's
            // length is sweepAngle.
            canvas.drawArc(bounds, -90, sweepAngle, false, paint);
        }
    }

    public void setMaxValue(int max) {
        maxValue = max;
    }

    public void setListener(TimeEditListener listener) {
        this.listener = listener;
    }

    public void setStartListener(AnimStateListener listener) {
        this.startListener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setShowBackground(boolean show) {
        showBackground = show;
        postInvalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        postInvalidate();
    }

    /**
     * progress is a fraction of the full circle, so 0.25 gives a 90 degree arc. Calls are dropped
     * while animating or editable, and an unchanged value does not redraw.
     */
    public void setProgress(float progress) {
        if(animating || editable) {
            Logger.info("TimeCircleSlide", "setTime, isAnimState true, return");
            return;
        }

        if(this.progress != progress) {
            this.progress = progress;
            sweepAngle = 360 * this.progress;
            postInvalidate();
        }
    }

    /**
     * Finds the quadrant of the point, then adds the arctangent of the offset ratio to that
     * quadrant's start angle (-90, 0, 90 or 180). A point 100px right of and 100px above the
     * centre takes the first branch: -90 + 45 = -45. Each branch's divisor is above zero, and only
     * the exact centre reaches the last branch, which keeps the previous angle. Degrees are
     * truncated, so the largest result is 269.
     */
    @SuppressLint("UseValueOf")
    private int pointToAngle (int currentX, int currentY) {
        int angle;

        if(currentX >= centerX && currentY < centerY) {
            // 1th pane
            double opposite = new Integer(Math.abs(currentX - centerX)).doubleValue();
            int adjacent = Math.abs(centerY - currentY);
            angle = -90;
            angle += (int)Math.toDegrees(Math.atan(opposite/adjacent));
        }
        else if(currentX > centerX && currentY >= centerY) {
            // 2th pane
            double opposite = new Integer(Math.abs(currentY - centerY)).doubleValue();
            int adjacent = Math.abs(currentX - centerX);
            angle = (int)Math.toDegrees(Math.atan(opposite/adjacent));
        }
        else if(currentX <= centerX && currentY > centerY) {
            // 3th pane
            double opposite = new Integer(Math.abs(centerX - currentX)).doubleValue();
            int adjacent = Math.abs(currentY - centerY);
            angle = 90;
            angle += (int)Math.toDegrees(Math.atan(opposite/adjacent));
        }
        else if(currentX < centerX && currentY <= centerY) {
            // 4th pane
            double opposite = new Integer(Math.abs(centerY - currentY)).doubleValue();
            int adjacent = Math.abs(centerX - currentX);
            angle = 180;
            angle += (int)Math.toDegrees(Math.atan(opposite/adjacent));
        }
        else {
            angle = this.angle;
            Logger.warn("TimeCircleSlide", "pointToAngle, angle == mAngle:" + angle);
        }
        return angle;
    }

    /**
     * Reports time changes caused by touch. setTime and setProgress do not call it, and it returns
     * at once unless a drag is active.
     */
    @SuppressLint("UseValueOf")
    private void notifyTimeChanged() {
        if(!touchDown) return;

        // Truncates the fraction of the circle: a 90 degree sweep with maxValue 60 gives 15, and
        // 359 degrees gives 59.
        int newValue = new Float((sweepAngle / 360f) * maxValue).intValue();
        // Callbacks and sound fire once per whole-value step, not on every move event.
        if(currentTime == newValue) return;

        // A lower value calls onEditStart, plus onIncrement if 12 o'clock was crossed. Otherwise
        // it calls onEditEnd, plus onDecrement on a crossing. onValueSet runs in both cases.
        boolean decreased = currentTime > newValue;
        currentTime = newValue;

        if(listener != null) {
            if(decreased) {
                listener.onEditStart(currentTime);
                if(crossedZero) listener.onIncrement(currentTime);
            }
            else {
                listener.onEditEnd(currentTime);
                if(crossedZero) listener.onDecrement(currentTime);
            }
            listener.onValueSet(currentTime);
        }

        // soundLoaded is set as soon as the pool is created on attach. A failure from play is
        // logged and the edit still stands.
        if(soundEnabled && soundLoaded) {
            try {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                currentTime = newValue;
                if(lastStoredTime != currentTime) {
                    lastStoredTime = currentTime;
                }
            } catch (Exception e) {
                Logger.warn("TimeCircleSlide", "Warning: soundeffect failed to play...." + e.toString());
            }
        }
    }

    private boolean isOnRing(float xp, float yp) {
    	// A touch counts when its distance from the centre is at least radius minus two margins
    	// minus a stroke. For a 700px view that is 350 - 120 - 30 = 200, so any point 200px or
    	// more from the centre starts a drag, including points beyond the ring.
    	float actualWidth = radius - margin * 2 - strokeWidth;
        double dd = Math.sqrt((xp - centerX) * (xp - centerX) + (yp - centerY) * (yp - centerY));
        if (dd >= actualWidth) return true;
        return false;
    }

    /**
     * Returns true when the drag moves from the upper-left quarter (180 to below 270) into the
     * upper-right quarter (-90 to below 0). That is a pass across 12 o'clock, where the sweep
     * wraps from near 360 to near 0.
     */
    private boolean crossesZero(int newAngle) {
        if( (lastAngle >= 180 && lastAngle < 270) && (newAngle >= -90 && newAngle < 0)
                || (lastAngle >= -90 && lastAngle < 0) && ((newAngle >= 180 && lastAngle < 270)))
            return true;
        return false;
    }

    @SuppressLint("UseValueOf")
    public void setTime(int time) {
        if(animating) {
            Logger.info("TimeCircleSlide", "setTime, isAnimState true, return");
            return;
        }

        currentTime = time;
        // Scales the time to an arc: 15 of 60 gives a 90 degree sweep and an angle of 0 (3
        // o'clock). lastAngle is synced so the next drag compares against this position.
        sweepAngle = 360 * (new Integer(currentTime).floatValue() / new Integer(maxValue).floatValue());
        angle = sweepToAngle(sweepAngle);
        lastAngle = angle;
        postInvalidate();
    }

    public void startCountdown() {
        // A countdown starts only from the editable state. From then on, animating blocks edits
        // and setTime.
        if(!editable) {
            Logger.warn("TimeCircleSlide", "ainmToCountDownTime, isEditable false, return!");
            return;
        }

        animating = true;
        if(startListener != null) startListener.onReset();
        
        // A previous animation thread that is still alive is interrupted and dropped before a new
        // one starts; the new countdownThreadId ends its loop.
        if (countdownThread != null && countdownThread.isAlive()) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        countdownThread = new AnimThread(this);
        countdownThreadId = countdownThread.getId();
        countdownThread.start();
    }

    public void applyConfig(TimerStyle profile) {
        if(centerPaint == null) {
            centerPaint = new Paint();
            centerPaint.setColor(profile.colorBg);
            centerPaint.setAntiAlias(true);
        }
        else  {
            centerPaint.setColor(profile.colorBg);
        }

        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(profile.colorLoopFore);
            progressPaint.setAntiAlias(true);
        }
        else progressPaint.setColor(profile.colorLoopFore);

        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setColor(profile.colorLoopBg);
            backgroundPaint.setAntiAlias(true);
        }
        else backgroundPaint.setColor(profile.colorLoopBg);

        if(ditherPaint == null) {
            ditherPaint = new Paint();
            ditherPaint.setAntiAlias(true);
            ditherPaint.setDither(true);
        }

        // Here the thumb is built with whatever stroke width is known, which is zero before the
        // first measure. onMeasure resizes it.
        if(thumb == null) thumb = new CircleRenderer(strokeWidth / 2, strokeWidth);

        // groupId 2 gives a stroked thumb. Every other group gets the unstroked form.
        if(profile.groupId == 2) {
            thumb.setStroke(true);
        }
        else {
            thumb.setStroke(false);
        }

        thumb.setColors(profile.colorLoopBarInner, profile.colorLoopBarOuter);

        postInvalidate();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onAttachedToWindow() {
        if(soundEnabled) {
            // A new pool is created on each attach and released on detach, so the two calls pair
            // up.
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
            soundLoaded = true;
            int soundRes = R.raw.sonar_increment;
            soundId =  soundPool.load(getContext(), soundRes, 1);

            if (NetworkUtil.isFroyoOrLater()) {
                soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the pool that onAttachedToWindow created.
        if (soundPool != null) {
            soundPool.unload(soundId);
            soundPool.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Converts a sweep from 12 o'clock into an angle from 3 o'clock: a 90 degree sweep becomes 0.
     */
    private int sweepToAngle(float sweepAngle) {
        return (int)(sweepAngle - 90);
    }

    /**
     * Reverses sweepToAngle for touch angles: -90 (the top) becomes 0 and 269 becomes 359.
     */
    private int toDisplayAngle(int angle) {
        return angle + 90;
    }


}
