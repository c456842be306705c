/*
 * Runnable that stretches a view's height to cover the top display cutout once the view has window
 * insets. It does nothing while the insets or the cutout are absent, and it only grows the view
 * when the cutout is taller than offset plus a 3dp margin.
 */
package com.lb.library;

import android.content.Context;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.media.util.MediaUtils;

final class CutoutHeightAdjuster implements Runnable {
	final View view;
	final int offset;
	final Context context;
	final ViewGroup.LayoutParams params;

	CutoutHeightAdjuster(View view, int offset, Context context, ViewGroup.LayoutParams params) {
		this.view = view;
		this.offset = offset;
		this.context = context;
		this.params = params;
	}

	@Override
	public void run() {
		WindowInsets windowInsets = view.getRootWindowInsets();
		if (windowInsets == null) {
			return;
		}
		DisplayCutout displayCutout = windowInsets.getDisplayCutout();
		if (displayCutout == null) {
			return;
		}
		int height = displayCutout.getSafeInsetTop();
		// Example: with offset 60px and 3dp converting to 6px, the threshold is 66px. A 90px
		// cutout inset sets the height to 90, while a 64px inset leaves the view unchanged.
		if (height > offset + MediaUtils.dpToPx(context, 3.0F)) {
			ViewGroup.LayoutParams params = this.params;
			if (params != null) {
				params.height = height;
				// Setting the params again is what makes the view lay out with the new height.
				view.setLayoutParams(params);
			}
		}
	}
}
