/*
 * Stand-in for the GO launcher's GL view library: a GL view is a plain Android FrameLayout here,
 * so a layout of GL views inflates, lays out and draws as ordinary views. Only the members the
 * app calls are given.
 */
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class GLView extends FrameLayout {

	public interface OnClickListener {
		void onClick(GLView v);
	}

	public interface OnLongClickListener {
		boolean onLongClick(GLView v);
	}

	public GLView(Context context) {
		super(context);
	}

	public GLView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Routes the view's real clicks to the GL listener. */
	public void setOnClickListener(final OnClickListener l) {
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onClick(GLView.this);
			}
		});
	}

	/** Routes the view's real long clicks to the GL listener. */
	public void setOnLongClickListener(final OnLongClickListener l) {
		super.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return l.onLongClick(GLView.this);
			}
		});
	}
}
