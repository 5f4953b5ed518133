/*
 * Stand-in for the GO launcher's GL view library: its text view, a GLView holding a plain
 * TextView child that draws the text.
 */
package com.go.gl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.go.gl.view.GLView;

public class GLTextViewWrapper extends GLView {

	private final TextView textView;

	public GLTextViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
}
