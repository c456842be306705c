/*
 * Row of dot views that follows a ViewPager: each page selection moves the selected background and
 * an animation from the old dot to the new one. The constructor resolves styled attributes and
 * defaults and loads two animators; onPageSelected reuses them for every change and then records
 * the new position.
 */
package com.prisario.music.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;


import video.player.hd.videoplayer.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private int itemWidth;
	private int itemHeight;
	private int itemMargin;
	private int normalAnimatorRes;
	private int selectedAnimatorRes;
	private int normalBackgroundRes;
	private int selectedBackgroundRes;
	private Animator nextAnimator;
	private Animator previousAnimator;
	private int currentPosition;

	/**
	 * Rounds to nearest: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14.
	 */
	public int dpToPx(float dp) {
		return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5F);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Ending running animators first jumps them to their end values before they are retargeted
		// to other dots.
		if (this.previousAnimator.isRunning()) {
			this.previousAnimator.end();
		}

		if (this.nextAnimator.isRunning()) {
			this.nextAnimator.end();
		}

		// Needs a child at both currentPosition and position; getChildAt returns null otherwise
		// and the call below would throw.
		View previousChild = this.getChildAt(this.currentPosition);
		previousChild.setBackgroundResource(this.normalBackgroundRes);
		this.previousAnimator.setTarget(previousChild);
		this.previousAnimator.start();

		View nextChild = this.getChildAt(position);
		nextChild.setBackgroundResource(this.selectedBackgroundRes);
		this.nextAnimator.setTarget(nextChild);
		this.nextAnimator.start();

		this.currentPosition = position;
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.normalAnimatorRes = R.anim.scale_with_alpha;
		// -1 marks that no separate animator was given; the sizes use -1 the same way below.
		this.selectedAnimatorRes = -1;
		this.normalBackgroundRes = R.drawable.white_radius;
		this.selectedBackgroundRes = R.drawable.white_radius;
		this.currentPosition = 0;
		this.setOrientation(0);
		this.setGravity(17);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
			this.itemWidth = array.getDimensionPixelSize(6, -1);
			this.itemHeight = array.getDimensionPixelSize(4, -1);
			this.itemMargin = array.getDimensionPixelSize(5, -1);
			this.normalAnimatorRes = array.getResourceId(0, R.anim.scale_with_alpha);
			this.selectedAnimatorRes = array.getResourceId(1, -1);
			// With attributes present, unset backgrounds default to musicplay_indicator; without
			// attributes they stay white_radius.
			this.normalBackgroundRes = array.getResourceId(2, R.drawable.musicplay_indicator);
			this.selectedBackgroundRes = array.getResourceId(3, R.drawable.musicplay_indicator);
			array.recycle();
		}

		this.itemWidth = this.itemWidth == -1 ? this.dpToPx(5.0F) : this.itemWidth;
		this.itemHeight = this.itemHeight == -1 ? this.dpToPx(5.0F) : this.itemHeight;
		this.itemMargin = this.itemMargin == -1 ? this.dpToPx(5.0F) : this.itemMargin;
		this.nextAnimator = AnimatorInflater.loadAnimator(context, this.normalAnimatorRes);
		// Without a separate resource, the deselected dot reuses the normal animation with an
		// IndicatorInterpolator applied.
		if (this.selectedAnimatorRes == -1) {
			this.previousAnimator = AnimatorInflater.loadAnimator(context, this.normalAnimatorRes);
			this.previousAnimator.setInterpolator(new IndicatorInterpolator(this, null));
		} else {
			this.previousAnimator = AnimatorInflater.loadAnimator(context, this.selectedAnimatorRes);
		}

	}
}
