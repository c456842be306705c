package com.prisario.music.view.viewpager;

class EndScrollRunnable implements Runnable {

	final ViewPager pager;

	EndScrollRunnable(ViewPager viewPager) {
		pager = viewPager;
	}

	/**
	 * The scroll state is set to 0 before populate runs.
	 */
	public void run() {
		pager.setScrollState(0);
		pager.populate();
	}
}
