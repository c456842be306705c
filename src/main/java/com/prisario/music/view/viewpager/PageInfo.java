/*
 * Per-page record: page object, position, scrolling flag, width factor and offset.
 */
package com.prisario.music.view.viewpager;

class PageInfo {
	Object object;
	int position;
	boolean scrolling;
	float widthFactor;
	float offset;
}
