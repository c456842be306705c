package com.prisario.music.view.viewpager;

import android.view.View;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
	ItemOrderComparator() {
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		View first = (View) lhs;
		View second = (View) rhs;
		LoopViewPager.LayoutParams firstLp = (LoopViewPager.LayoutParams) first.getLayoutParams();
		LoopViewPager.LayoutParams secondLp = (LoopViewPager.LayoutParams) second.getLayoutParams();
		// Both views must carry LoopViewPager.LayoutParams or the cast throws. Non-decor views sort
		// before decor views, and within a group lower childIndex comes first, so 2 sorts before
		// 5.
		if (firstLp.isDecor != secondLp.isDecor) {
			return firstLp.isDecor ? 1 : -1;
		} else {
			return firstLp.childIndex - secondLp.childIndex;
		}
	}
}
