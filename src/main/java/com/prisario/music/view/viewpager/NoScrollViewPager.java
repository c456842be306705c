package com.prisario.music.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page changes requested through setCurrentItem(int) switch pages without a smooth scroll.
 */
public class NoScrollViewPager extends androidx.viewpager.widget.ViewPager {
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);// 去除页面切换时的滑动翻页效果
	}
}
