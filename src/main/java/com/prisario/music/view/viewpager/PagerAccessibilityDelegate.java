package com.prisario.music.view.viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Reports the pager as scrollable only when an adapter is set and holds more than one page.
 */
class PagerAccessibilityDelegate extends b.g.i.b_2 {
	final ViewPager viewPager;

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager.class.getName());
		b.g.i.m0.j record = new b.g.i.m0.j(event);
		PagerAdapter adapter = viewPager.adapter;
		boolean scrollable = adapter != null && adapter.getCount() > 1;
		record.c(scrollable);
		// Item count and current index are filled in only for event type 4096 and only when an
		// adapter is set. Other events carry just the class name and the scroll flag.
		if (event.getEventType() == 4096) {
			adapter = viewPager.adapter;
			if (adapter != null) {
				record.b(adapter.getCount());
				record.a(viewPager.currentItem);
				record.d(viewPager.currentItem);
			}
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, b.g.i.m0.f_2 info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.R(ViewPager.class.getName());
		PagerAdapter adapter = viewPager.adapter;
		info.n0(adapter != null && adapter.getCount() > 1);
		// Actions 4096 and 8192 are offered only in a direction the pager can move.
		// performAccessibilityAction repeats the same checks.
		if (viewPager.canScrollHorizontally(1)) {
			info.a(4096);
		}
		if (viewPager.canScrollHorizontally(-1)) {
			info.a(8192);
		}
	}

	PagerAccessibilityDelegate(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// Actions the base delegate handles take priority. Otherwise 4096 moves forward one item
		// and 8192 moves back one item, each only if scrolling that way is possible.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		if (action != 4096) {
			if (action != 8192 || !viewPager.canScrollHorizontally(-1)) {
				return false;
			}
			viewPager.setCurrentItem(viewPager.currentItem - 1);
			return true;
		} else if (!viewPager.canScrollHorizontally(1)) {
			return false;
		} else {
			viewPager.setCurrentItem(viewPager.currentItem + 1);
			return true;
		}
	}
}
