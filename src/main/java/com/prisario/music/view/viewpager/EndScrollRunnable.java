/*
 * Resets LoopViewPager's scroll state to 0 before repopulating its pages.
 */
package com.prisario.music.view.viewpager;

class EndScrollRunnable implements Runnable {

	final LoopViewPager pager;

	EndScrollRunnable(LoopViewPager viewPager) {
		pager = viewPager;
	}

	public void run() {
		pager.setScrollState(0);
		pager.populate();
	}
}
