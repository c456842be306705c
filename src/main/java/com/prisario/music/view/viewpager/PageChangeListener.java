/*
 * Callbacks for scroll progress, page selection with an isFirst flag, and scroll-state changes.
 */
package com.prisario.music.view.viewpager;

public interface PageChangeListener {
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position, boolean isFirst);

	void onPageScrollStateChanged(int state);
}
