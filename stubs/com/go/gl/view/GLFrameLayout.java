/*
 * Stand-in for the GO launcher's GL view library: its frame layout, a plain GLView here.
 */
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;

public class GLFrameLayout extends GLView {

	public GLFrameLayout(Context context) {
		super(context);
	}

	public GLFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
