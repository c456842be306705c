/*
 * Sorts child views by their LoopViewPager layout params. Non-decor views come before decor views,
 * and each group is in ascending position.
 */
package com.prisario.music.view.viewpager;

import android.view.View;

import java.util.Comparator;

class LayoutPositionComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		LoopViewPager.LayoutParams llp = (LoopViewPager.LayoutParams) ((View) lhs).getLayoutParams();
		LoopViewPager.LayoutParams rlp = (LoopViewPager.LayoutParams) ((View) rhs).getLayoutParams();
		if (llp.isDecor != rlp.isDecor)
			return llp.isDecor ? 1 : -1;
		else
			return llp.position - rlp.position;
	}

}
