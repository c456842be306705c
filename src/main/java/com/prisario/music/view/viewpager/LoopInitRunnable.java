/*
 * Sets the pager's initial item to 0, then passes the resulting currentItem to setScrollState.
 */
package com.prisario.music.view.viewpager;

class LoopInitRunnable implements Runnable {
	final LoopViewPager pager;

	LoopInitRunnable(LoopViewPager LoopViewPager) {
		pager = LoopViewPager;
	}

	public void run() {
		pager.setInitialItem(0);
		pager.setScrollState(pager.currentItem);
	}
}
