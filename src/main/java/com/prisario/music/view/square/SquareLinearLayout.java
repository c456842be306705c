/*
 * LinearLayout whose size is reshaped by a SquareBaseView from MediaUtils. It first takes the
 * default size from the parent's specs, passes that width and height to computeSize, and then
 * measures with the two returned values.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.media.util.MediaUtils;

public class SquareLinearLayout extends LinearLayout {
	private SquareBaseView squareView;

	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		squareView = MediaUtils.createSquareView(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (squareView != null) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
			int[] measureSize = squareView.computeSize(getMeasuredWidth(), getMeasuredHeight());
			// The returned values go to super.onMeasure as measure specs, so computeSize must
			// return encoded specs, not plain pixels.
			super.onMeasure(measureSize[0], measureSize[1]);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
