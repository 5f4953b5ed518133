/*
 * Abstract GL frame layout that also implements IGoWidget3D; its constructors only forward to
 * GLFrameLayout, so concrete subclasses must supply the IGoWidget3D methods.
 */
package com.na.studio.tools.finaltimer.framework;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gowidget.core.IGoWidget3D;

/**
 * Base class for 3D GoWidget containers.
 */
abstract public class GoWidgetFrame3D extends GLFrameLayout implements IGoWidget3D {
    public GoWidgetFrame3D(Context context) {
        super(context);
    }

    public GoWidgetFrame3D(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The style argument is accepted but not forwarded; only context and attrs reach the
     * superclass.
     */
    public GoWidgetFrame3D(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
