/*
 * Accessibility delegate that reports LoopViewPager as a ViewPager and marks it scrollable only
 * when its adapter holds more than one item. Action 4096 is offered and performed only when
 * canScrollHorizontally(1) holds, moving to currentItem + 1. Action 8192 needs
 * canScrollHorizontally(-1) and moves to currentItem - 1.
 */
package com.prisario.music.view.viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class LoopAccessibilityDelegate extends androidx.core.view.AccessibilityDelegateCompat {
	final LoopViewPager pager;

	LoopAccessibilityDelegate(LoopViewPager LoopViewPager) {
		pager = LoopViewPager;
	}

	public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(androidx.viewpager.widget.ViewPager.class.getName());
		info.setScrollable(pager.adapter != null && pager.adapter.getItemCount() > 1);
		if (pager.canScrollHorizontally(1))
			info.addAction(4096);
		if (pager.canScrollHorizontally(-1))
			info.addAction(8192);
	}

	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(androidx.viewpager.widget.ViewPager.class.getName());
		androidx.core.view.accessibility.AccessibilityRecordCompat accRecord = new androidx.core.view.accessibility.AccessibilityRecordCompat(event);
		accRecord.setScrollable(pager.adapter != null && pager.adapter.getItemCount() > 1);
		// The item count and a from/to index, both equal to currentItem, are filled only for event
		// type 4096 with an adapter set.
		if (event.getEventType() == 4096 && pager.adapter != null) {
			accRecord.setItemCount(pager.adapter.getItemCount());
			accRecord.setFromIndex(pager.currentItem);
			accRecord.setToIndex(pager.currentItem);
		}
	}

	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// The base delegate goes first; only actions it leaves unhandled reach the switch.
		if (super.performAccessibilityAction(host, action, args))
			return true;
		switch (action) {
		case 4096:
			if (pager.canScrollHorizontally(1)) {
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			} else {
				return false;
			}

		case 8192:
			if (pager.canScrollHorizontally(-1)) {
				pager.setCurrentItem(pager.currentItem - 1);
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
