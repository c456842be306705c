/*
 * Each subclass keeps one measured side, or the one that fits, and derives the other from aspect.
 * exactly() then rounds both sides to whole pixels and wraps them as EXACTLY measure specs,
 * returned width first, so a view can measure with them directly.
 */
package com.prisario.music.view.square;

import android.view.View;

/**
 * Turns a view's default measured size into the exact width and height specs of a box whose
 * height is aspect times its width (aspect 1 gives a square).
 */
public abstract class SquareBaseView {
	protected final float aspect;

	protected SquareBaseView(float aspect) {
		// A ratio of 0 or below would give an empty box, so it counts as square.
		this.aspect = aspect > 0 ? aspect : 1f;
	}

	/**
	 * Returns {widthMeasureSpec, heightMeasureSpec}, both EXACTLY.
	 */
	public abstract int[] computeSize(int measuredWidth, int measuredHeight);

	/**
	 * Math.round is applied to each side, so 33.5 becomes 34 and 100 at aspect 1.5 gives exactly
	 * 150.
	 */
	protected static int[] exactly(float width, float height) {
		return new int[]{View.MeasureSpec.makeMeasureSpec(Math.round(width), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Math.round(height), View.MeasureSpec.EXACTLY)};
	}
}
