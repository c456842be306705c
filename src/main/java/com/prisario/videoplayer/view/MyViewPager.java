/*
 * Wraps a ViewPager so paging by swipe can be switched off at runtime; the two touch overrides
 * consult the same flag.
 */
package com.prisario.videoplayer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves every gesture to the child pages, so they still get taps and
		// scrolls while swiping is off.
		if (!swipeEnabled)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming the event without passing it to the superclass stops any drag from moving
		// between pages.
		if (!swipeEnabled) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

}
