/*
 * Insets listener that lets LoopViewPager apply the insets to itself, then gives every child the
 * same insets, so no child's consumption hides them from later siblings. The result keeps, per
 * side, the smallest inset left by the pager or by any child. The one Rect is reused on every
 * call.
 */
package com.prisario.music.view.viewpager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

class LoopInsetsListener implements androidx.core.view.OnApplyWindowInsetsListener {
	final LoopViewPager pager;
	private final Rect insets;

	LoopInsetsListener(LoopViewPager LoopViewPager) {
		pager = LoopViewPager;
		insets = new Rect();
	}

	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
		WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, originalInsets);
		// When applied.isConsumed() is true, the children are not visited.
		if (applied.isConsumed())
			return applied;
		Rect res = insets;
		res.left = applied.getSystemWindowInsetLeft();
		res.top = applied.getSystemWindowInsetTop();
		res.right = applied.getSystemWindowInsetRight();
		res.bottom = applied.getSystemWindowInsetBottom();
		int i = 0;
		int count = pager.getChildCount();
		for (; i < count; i++) {
			// Each child receives applied, not what the previous child returned. Example: top 48
			// with children leaving 48 and 0 gives a returned top of 0.
			WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
			res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
			res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
			res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
			res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
		}

		return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
	}
}
