/*
 * Draws a filled inner circle over an outer ring, both centred on a given point. The ring paint is
 * either filled out to outerRadius or, in stroke mode, stroked with a width of two fifths of the
 * inner radius.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

final class CircleRenderer {
	private float radius;
	private float outerRadius;

	/** Paint of inner circle */
	private Paint innerPaint;
	/** Paint of outline */
	private Paint ringPaint;

	/** Color for inner circle */
	private int innerColor;
	/** Color for outline */
	private int ringColor;

	private float strokeWidth;
	private boolean stroke = false;
	public CircleRenderer(float r, float outerR) {
		radius = r;
		outerRadius = outerR;

		innerColor = Color.WHITE;
		ringColor = Color.GREEN;

		// Two fifths of the inner radius; for example r = 50 gives a 20 px stroke, and setSize
		// recomputes it so it keeps tracking the radius.
		strokeWidth = radius * 2 / 5;
		innerPaint = new Paint();
		innerPaint.setColor(innerColor);
		innerPaint.setAntiAlias(true);
		ringPaint = new Paint();
		ringPaint.setColor(ringColor);
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(strokeWidth);
	}

	public void setSize(float r, float outerR) {
		radius = r;
		outerRadius = outerR;
		strokeWidth = radius * 2 / 5;
		ringPaint.setStrokeWidth(strokeWidth);
	}

	public void setColors(int innerColor,int ringColor) {
		this.innerColor = innerColor;
		this.ringColor = ringColor;
		innerPaint.setColor(this.innerColor);
		ringPaint.setColor(this.ringColor);
	}

	public void setStroke(boolean flag) {
		// The guard skips setStyle when nothing changes; stroke starts false, so the ring paint
		// keeps Paint's default fill style until stroke mode is first switched on.
		if (stroke != flag) {
			stroke = flag;
			if (stroke) {
				ringPaint.setStyle(Paint.Style.STROKE);
			} else {
				ringPaint.setStyle(Paint.Style.FILL);
			}
		}
	}

	public void draw(Canvas canvas, float x, float y) {
		if (stroke) {
			// keep the stroked ring inside the outer radius
			canvas.drawCircle(x, y, outerRadius - strokeWidth / 2, ringPaint);
		} else {
			canvas.drawCircle(x, y, outerRadius, ringPaint);
		}
		canvas.drawCircle(x, y, radius, innerPaint);
	}
}
