package com.prisario.music.view.viewpager;

import android.graphics.Rect;
import android.view.View;

import b.g.i.d0;
import b.g.i.l0;

/**
 * Applies insets to the pager, then dispatches them to every child.
 */
class LoopInsetsListener implements b.g.i.r {
	final LoopViewPager pager;
	private final Rect insets;

	LoopInsetsListener(LoopViewPager LoopViewPager) {
		pager = LoopViewPager;
		insets = new Rect();
	}

	public l0 onApplyWindowInsets(View v, l0 originalInsets) {
		l0 applied = d0.O(v, originalInsets);
		// When applied.h() is true, the children are not visited.
		if (applied.h())
			return applied;
		// The rect is reused across calls to avoid allocation.
		Rect res = insets;
		res.left = applied.d();
		res.top = applied.f();
		res.right = applied.e();
		res.bottom = applied.c();
		int i = 0;
		int count = pager.getChildCount();
		for (; i < count; i++) {
			l0 childInsets = d0.e(pager.getChildAt(i), applied);
			// Each side keeps the smallest value any child returned. For example, a left of 24
			// with children returning 0 and 24 gives 0.
			res.left = Math.min(childInsets.d(), res.left);
			res.top = Math.min(childInsets.f(), res.top);
			res.right = Math.min(childInsets.e(), res.right);
			res.bottom = Math.min(childInsets.c(), res.bottom);
		}

		return applied.i(res.left, res.top, res.right, res.bottom);
	}
}
