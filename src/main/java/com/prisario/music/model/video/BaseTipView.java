/*
 * Shows a small tip view centred over the activity's root FrameLayout and removes it again. show()
 * builds the view once through the subclass's createView(), gives it the rounded translucent
 * background, then attaches it. hide() only detaches it, so a later show() reattaches the same
 * view with its state. Subclasses choose the view, its size and whether it takes touches.
 */
package com.prisario.music.model.video;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.media.util.MediaUtils;
import com.prisario.music.activity.video.VideoPlayActivity;

public abstract class BaseTipView {
	protected VideoPlayActivity activity;
	protected View view;

	public BaseTipView(VideoPlayActivity act) {
		activity = act;
	}

	protected Drawable createBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0x66000000);
		drawable.setCornerRadius(MediaUtils.dpToPx(activity, 4));
		return drawable;
	}

	protected int getLayoutWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	protected int getLayoutHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void show() {
		if (view == null) {
			view = createView();
			if (isTouchable()) {
				view.setOnTouchListener(new TouchConsumer(this));
			}
			view.setBackground(createBackground());
		}
		// Reattaches a view left over from an earlier hide() instead of building a new one.
		if (view.getParent() == null) {
			addToLayout();
		}
	}

	protected void addToLayout() {
		// The activity's root view has to be a FrameLayout for this cast to succeed.
		FrameLayout rootView = (FrameLayout) activity.getRootView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				getLayoutWidth(), getLayoutHeight());
		params.gravity = Gravity.CENTER;
		// Adding at index getChildCount() puts the tip above every existing child of the root.
		rootView.addView(view, rootView.getChildCount(), params);
	}

	public boolean isShowing() {
		return view != null && view.getParent() != null;
	}

	protected abstract View createView();

	protected boolean isTouchable() {
		return false;
	}

	public void hide() {
		if (isShowing()) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}

}
