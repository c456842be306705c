/*
 * Sends both a data change and an invalidation to LoopViewPager.onAdapterChanged, so the two are
 * handled alike.
 */
package com.prisario.music.view.viewpager;

import android.database.DataSetObserver;

class LoopDataSetObserver extends DataSetObserver {
	final LoopViewPager pager;

	LoopDataSetObserver(LoopViewPager LoopViewPager) {
		pager = LoopViewPager;
	}

	public void onChanged() {
		pager.onAdapterChanged();
	}

	public void onInvalidated() {
		pager.onAdapterChanged();
	}
}
