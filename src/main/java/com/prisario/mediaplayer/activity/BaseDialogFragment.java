/*
 * Base for dialog fragments that sizes and places the dialog window each time it starts.
 * Subclasses choose bottom or centre placement, which also picks the animation style, and supply
 * the background. Width, height, dim and soft-input mode come from overridable getters, and only
 * width and height are re-applied on configuration changes.
 */
package com.prisario.mediaplayer.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * Set in onAttach; getDialogWidth and getHostFragmentManager read it, so they need the
	 * fragment to be attached.
	 */
	public BaseActivity activity;

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			if (params != null) {
				params.gravity = isBottomGravity() ? Gravity.BOTTOM : Gravity.CENTER;
				params.width = getDialogWidth();
				params.height = getDialogHeight();
				params.horizontalMargin = 0;
				params.dimAmount = getDimAmount();

				int softInputMode = getSoftInputMode();
				// The default -1 means the window keeps its own soft-input mode.
				if (softInputMode != -1) {
					params.softInputMode = softInputMode;
				}
				params.windowAnimations = getWindowAnimations();
				// The attributes are changed in place and then written back, because a window does
				// not pick up edits to its params until setAttributes is called.
				getDialog().getWindow().setAttributes(params);
				getDialog().getWindow().setBackgroundDrawable(getBackgroundDrawable());
				getDialog().setCanceledOnTouchOutside(true);
			}
		}
	}

	protected float getDimAmount() {
		return 0.5f;
	}

	protected int getDialogHeight() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	protected int getSoftInputMode() {
		return -1;
	}

	protected int getDialogWidth() {
		// Width is 0.95 passed to UiUtil.getDialogSize for the host activity.
		return UiUtil.getDialogSize(activity, 0.95f);
	}

	protected int getWindowAnimations() {
		return isBottomGravity() ? R.style.dialog_anim_translate_style : R.style.dialog_anim_scale_style;
	}

	protected abstract boolean isBottomGravity();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a BaseActivity.
		this.activity = (BaseActivity) getActivity();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the size is recomputed here, for example after rotation; gravity, dim and animation
		// keep the values from onStart.
		Window window = getDialog().getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			if (params != null) {
				params.width = getDialogWidth();
				params.height = getDialogHeight();
				window.setAttributes(params);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 1 is DialogFragment.STYLE_NO_TITLE, so the dialog has no title bar.
		setStyle(1, android.R.style.Theme_Holo_Light_Dialog);
		setShowsDialog(true);
		setCancelable(true);
	}

	protected abstract Drawable getBackgroundDrawable();

	protected FragmentManager getHostFragmentManager() {
		return activity.getSupportFragmentManager();
	}
}
