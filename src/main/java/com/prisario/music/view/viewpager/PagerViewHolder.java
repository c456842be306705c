/*
 * Pairs a page view with the position PagerAdapter assigns before binding.
 */
package com.prisario.music.view.viewpager;

import android.view.View;

public class PagerViewHolder {
	public View view;
	int position;

	public PagerViewHolder(View view) {
		this.view = view;
	}

	public int getPosition() {
		return position;
	}
}
