/*
 * The pager first applies the insets to itself. If they come back consumed they are returned as
 * they are; otherwise every child gets the same applied insets. The result is the pager's own
 * insets with each side lowered to the smallest value any child left. One Rect is reused for every
 * call.
 */
package com.prisario.music.view.viewpager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Same inset handling as LoopInsetsListener, applied to a LoopViewPager.
 */
class PagerInsetsListener implements androidx.core.view.OnApplyWindowInsetsListener {
	final LoopViewPager pager;
	private final Rect insets;

	PagerInsetsListener(LoopViewPager viewPager) {
		pager = viewPager;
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
			// A child that consumes a side pulls that side down for the whole result. Example:
			// left 16 with children leaving 16 and 0 gives a returned left of 0.
			WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
			res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
			res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
			res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
			res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
		}

		return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
	}
}
