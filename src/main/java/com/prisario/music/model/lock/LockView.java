/*
 * A small state machine over mode: MODE_SET takes a first entry, MODE_CONFIRM compares a second
 * entry with it and saves on a match, and MODE_CHECK compares against storedPassword. Both
 * PatternLockView and NumberLockView report to onPasswordEntered. reinitState, restartSetup and
 * setCheckMode choose the starting mode. An error turns the tip red and posts resetRunnable, which
 * clears the entry and restores the step's tip after 800 ms. resetInput and onDetachedFromWindow
 * cancel that pending reset, so it cannot fire against a later step.
 */
package com.prisario.music.model.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.music.activity.video.QuestionActivity;
import com.prisario.music.view.LockScreenMonitor;

import app.media3.VideoSettings;
import app.theme.ColorThemeManager;
import app.video.ui.util.Constants;
import video.player.hd.videoplayer.R;

/**
 * The privacy lock's input: a tip line above a pattern grid, or a PIN pad when the lock style is 1
 * (number). Without a stored password, or after restartSetup, the user enters a new one twice and
 * it is saved (pattern as the safe password, PIN as the hide password); otherwise the entry is
 * checked against the stored one. Either way success goes to the callback's onVerifySuccess.
 * While checking, "forgot" opens the security question, whose result LockActivity handles; during
 * a reset asked for by restartSetup, "cancel" goes to the callback's onVerifyCancel.
 */
public class LockView extends LinearLayout implements LockListener, View.OnClickListener {
	private static final int MODE_SET = 0;
	private static final int MODE_CONFIRM = 1;
	private static final int MODE_CHECK = 2;

	/**
	 * Read once in the constructor; a later change of lock style only shows in a newly built view.
	 */
	private final boolean numberStyle;
	private final TextView tipView;
	private final TextView actionView;
	private PatternLockView patternView;
	private NumberLockView numberView;
	private LockMarker callback;
	private int mode;
	private boolean setupRequested;
	private String firstInput;
	private final Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			resetInput();
			refreshTip();
		}
	};

	public LockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		numberStyle = VideoSettings.getInstance().getLockStyle() == 1;
		// 16 dp converted to pixels, so the padding scales with screen density.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		tipView = new TextView(context);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tipView.setPadding(padding, padding, padding, padding);
		addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (numberStyle) {
			numberView = new NumberLockView(context);
			numberView.setCallback(this);
			// Height 0 with weight 1 lets the lock input fill whatever space the tip and action
			// rows leave.
			addView(numberView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			patternView = new PatternLockView(context, null);
			patternView.setListener(this);
			addView(patternView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		actionView = new TextView(context);
		actionView.setGravity(Gravity.CENTER);
		actionView.setPadding(padding, padding, padding, padding);
		actionView.setOnClickListener(this);
		addView(actionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// actionView and tipView must exist before this call, since updateTheme ends in
		// refreshTip.
		updateTheme();
		reinitState();
	}

	public void setCallback(LockMarker callback) {
		this.callback = callback;
	}

	/**
	 * Asks for a new password even when one is stored.
	 */
	public void restartSetup() {
		setupRequested = true;
		reinitState();
	}

	/**
	 * Checks the entry against the stored password.
	 */
	public void setCheckMode() {
		setupRequested = false;
		mode = MODE_CHECK;
		firstInput = null;
		resetInput();
		refreshTip();
	}

	/**
	 * Starts over: a new password is set when none is stored, when restartSetup asked for one, or
	 * when the security question has granted a reset; otherwise the entry is checked.
	 */
	public void reinitState() {
		// Setup wins whenever any one of the three holds; for example, a granted reset forces
		// MODE_SET even with a password stored.
		boolean setup = setupRequested || TextUtils.isEmpty(storedPassword()) || LockScreenMonitor.getInstance().isResetGranted();
		mode = setup ? MODE_SET : MODE_CHECK;
		firstInput = null;
		resetInput();
		refreshTip();
	}

	public void resetInput() {
		// Cancels a pending error reset so it cannot clear an entry the user has just begun.
		removeCallbacks(resetRunnable);
		if (patternView != null) {
			patternView.clearPattern();
		}
		if (numberView != null) {
			numberView.clear();
		}
	}

	/**
	 * Puts back the tip of the current step, replacing any error shown.
	 */
	public void refreshTip() {
		int tip;
		if (mode == MODE_CONFIRM) {
			tip = numberStyle ? R.string.lock_password_again : R.string.lock_pattern_title_verify;
		} else {
			tip = numberStyle ? R.string.lock_password_title : R.string.lock_pattern_title;
		}
		tipView.setText(tip);
		// Setting the theme colour here also removes the red that showTip applied.
		tipView.setTextColor(ColorThemeManager.getInstance().isLightTheme() ? 0xff333333 : 0xffffffff);
		// Checking offers "forgot" when a security question is set; a requested reset offers
		// "cancel".
		if (mode == MODE_CHECK) {
			actionView.setText(R.string.lock_forget_password);
			// The forgot action appears only when a security answer is stored.
			actionView.setVisibility(VideoSettings.getInstance().getSecurityAnswer() != null ? View.VISIBLE : View.GONE);
		} else {
			actionView.setText(R.string.cancel);
			// Cancel is offered only for a reset asked for through restartSetup; a first-time
			// setup has no way out here.
			actionView.setVisibility(setupRequested ? View.VISIBLE : View.GONE);
		}
	}

	public void showTip(String tip) {
		tipView.setText(tip);
		// Red marks the tip as an error until resetRunnable restores it.
		tipView.setTextColor(0xffed3b3b);
		// The tip and the entry stay visible for a moment before the input is cleared.
		postDelayed(resetRunnable, 800);
	}

	public void updateTheme() {
		actionView.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
		if (numberView != null) {
			numberView.updateTheme();
		}
		refreshTip();
	}

	/**
	 * Gets the finished pattern (cell indices joined by commas) or PIN.
	 */
	public void onPasswordEntered(String password) {
		// The first entry is only kept; nothing is saved until the confirmation matches it.
		if (mode == MODE_SET) {
			firstInput = password;
			mode = MODE_CONFIRM;
			resetInput();
			refreshTip();
		} else if (mode == MODE_CONFIRM) {
			if (password.equals(firstInput)) {
				if (numberStyle) {
					VideoSettings.getInstance().setHidePassword(password);
				} else {
					VideoSettings.getInstance().setSafePassword(password);
				}
				// Clearing the flag means a later reinitState checks the new password instead of
				// asking for one again.
				setupRequested = false;
				// LockScreenMonitor is told of the success before the callback runs.
				LockScreenMonitor.getInstance().onSuccess();
				if (callback != null) {
					callback.onVerifySuccess();
				}
			} else {
				// Both entries are asked for again.
				mode = MODE_SET;
				firstInput = null;
				// mode is already MODE_SET here, so after 800 ms resetRunnable shows the
				// first-step tip again.
				showError(R.string.lock_password_not_match);
			}
		} else if (password.equals(storedPassword())) {
			LockScreenMonitor.getInstance().onSuccess();
			if (callback != null) {
				callback.onVerifySuccess();
			}
		} else {
			// The failure goes to LockScreenMonitor before the error is shown.
			LockScreenMonitor.getInstance().onFailed();
			showError(R.string.lock_password_wrong);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the action line is handled here.
		if (v != actionView) {
			return;
		}
		// Outside checking, the action line reads "cancel".
		if (mode != MODE_CHECK) {
			if (callback != null) {
				callback.onVerifyCancel();
			}
		} else if (getContext() instanceof Activity) {
			Intent intent = new Intent(getContext(), QuestionActivity.class);
			intent.putExtra("key_operation_type", 1);
			((Activity) getContext()).startActivityForResult(intent, Constants.REQUEST_VERIFY_QUESTION);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending reset so it does not run after the view has left the window.
		removeCallbacks(resetRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * The pattern is stored as the safe password and the PIN as the hide password.
	 */
	private String storedPassword() {
		return numberStyle ? VideoSettings.getInstance().getHidePassword() : VideoSettings.getInstance().getSafePassword();
	}

	private void showError(int tip) {
		showTip(getResources().getString(tip));
		// The pattern grid gets its own error state; the PIN pad shows only the red tip.
		if (patternView != null) {
			patternView.showError();
		}
	}
}
