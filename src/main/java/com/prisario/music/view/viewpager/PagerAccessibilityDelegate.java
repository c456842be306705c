/*
 * Makes LoopViewPager report itself to accessibility services as a pager, reading its adapter and
 * currentItem fields directly. The pager is marked scrollable only when the adapter has more than
 * one item. It offers forward and backward scroll actions only in directions the pager can still
 * move, and carries them out by moving currentItem one page.
 */
package com.prisario.music.view.viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends androidx.core.view.AccessibilityDelegateCompat {
	final LoopViewPager viewPager;

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(LoopViewPager.class.getName());
		androidx.core.view.accessibility.AccessibilityRecordCompat record = new androidx.core.view.accessibility.AccessibilityRecordCompat(event);
		PagerAdapter adapter = viewPager.adapter;
		boolean scrollable = adapter != null && adapter.getItemCount() > 1;
		record.setScrollable(scrollable);
		// 4096 is AccessibilityEvent.TYPE_VIEW_SCROLLED. Only scroll events get the item count and
		// position, with from and to both set to the current item.
		if (event.getEventType() == 4096) {
			adapter = viewPager.adapter;
			if (adapter != null) {
				record.setItemCount(adapter.getItemCount());
				record.setFromIndex(viewPager.currentItem);
				record.setToIndex(viewPager.currentItem);
			}
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(LoopViewPager.class.getName());
		PagerAdapter adapter = viewPager.adapter;
		info.setScrollable(adapter != null && adapter.getItemCount() > 1);
		if (viewPager.canScrollHorizontally(1)) {
			// 4096 and 8192 are the node-info scroll forward and scroll backward actions. Each is
			// added only when the pager can still move that way.
			info.addAction(4096);
		}
		if (viewPager.canScrollHorizontally(-1)) {
			info.addAction(8192);
		}
	}

	PagerAccessibilityDelegate(LoopViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// Actions the base delegate handles come first. Only unhandled scroll actions move the
		// pager, and an action in a direction the pager cannot move returns false.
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
