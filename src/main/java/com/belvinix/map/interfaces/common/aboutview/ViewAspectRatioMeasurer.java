/*
 * Computes a width and height for a view that keep a fixed width-to-height ratio within the limits
 * of Android measure specs, and stores the result for later reads. Callers run measure first and
 * then read the two getters, which throw until a measurement exists.
 */
package com.belvinix.map.interfaces.common.aboutview;

import android.view.View;

public class ViewAspectRatioMeasurer {
	private double aspectRatio;
	private Integer measuredWidth = null;
	private Integer measuredHeight = null;

	public ViewAspectRatioMeasurer(double aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
	}

	/**
	 * The ratio is width over height. For example, with a ratio of 1.5, height EXACTLY 400 and
	 * width AT_MOST 1000 give width min(1000, 600) = 600 and height 400; the int casts drop any
	 * fraction.
	 */
	public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		// UNSPECIFIED becomes Integer.MAX_VALUE, so that side never limits the min comparisons
		// below.
		int widthSize = (widthMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = (heightMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
			measuredHeight = heightSize;
		} else if (heightMode == View.MeasureSpec.EXACTLY) {
			measuredWidth = (int)Math.min(widthSize, heightSize *aspectRatio);
			measuredHeight = (int)(measuredWidth/aspectRatio);
		} else if (widthMode == View.MeasureSpec.EXACTLY) {
			measuredHeight = (int)Math.min(heightSize, widthSize /aspectRatio);
			measuredWidth = (int)(measuredHeight*aspectRatio);
		} else {
			// When neither side is fixed, the tighter bound wins; for example, a ratio of 2 with
			// 500 by 300 gives 500 by 250.
			if (widthSize > heightSize *aspectRatio) {
				measuredHeight = heightSize;
				measuredWidth = (int)(measuredHeight *aspectRatio);
			} else {
				measuredWidth = widthSize;
				measuredHeight = (int)(measuredWidth /aspectRatio);
			}
		}
	}
	public int getMeasuredWidth() {
		// A null field marks that measure has not run yet.
		if (measuredWidth == null)
			throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
		return measuredWidth;
	}
	public int getMeasuredHeight() {
		if (measuredHeight == null)
			throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
		return measuredHeight;
	}
}
