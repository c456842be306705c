/*
 * Builds a PIN keypad in code: a row of dots sits above four rows of three key views, and each
 * key's tag carries its character while this view handles every click. onClick edits inputBuffer
 * and redraws the dots. On the fourth digit it turns input off and posts NumberLockSubmitTask with
 * this view. clear() must be called before input is taken again, and updateTheme recolours the
 * dots and keys from ColorThemeManager.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ColorThemeManager;

/**
 * Four-digit PIN pad: a row of dots for the digits typed so far above the keys 1 to 9, 0 and
 * delete. The fourth digit sends the PIN to the callback through NumberLockSubmitTask.
 */
public class NumberLockView extends LinearLayout implements View.OnClickListener {
	/**
	 * Digits needed before the PIN is submitted, and also the number of places drawn in the dots
	 * row.
	 */
	static final int PIN_LENGTH = 4;

	LockListener callback;
	/**
	 * Digits typed so far, at most PIN_LENGTH long; only clear() empties it and only the delete
	 * key shortens it.
	 */
	final StringBuilder inputBuffer = new StringBuilder();
	private final TextView dotsView;
	/**
	 * False from the fourth digit until clear(), so taps made while the submit task is pending are
	 * ignored.
	 */
	private boolean inputEnabled = true;

	public NumberLockView(Context context) {
		this(context, null);
	}

	public NumberLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		dotsView = new TextView(context);
		dotsView.setGravity(Gravity.CENTER);
		dotsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		addView(dotsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Twelve labels laid out row by row in a 4 x 3 grid; the empty one is a blank spacer to
		// the left of 0 and gets no click listener.
		String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);
			for (int column = 0; column < 3; column++) {
				TextView key = new TextView(context);
				// row * 3 + column walks the labels in reading order, e.g. row 3, column 2 is
				// index 11, the delete key.
				String text = keys[row * 3 + column];
				key.setText(text);
				// onClick tells the keys apart by this tag, not by the view's text.
				key.setTag(text);
				key.setGravity(Gravity.CENTER);
				key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
				// 14 dp of vertical padding converted to pixels for the current screen density.
				int padding = (int) (14 * getResources().getDisplayMetrics().density);
				key.setPadding(0, padding, 0, padding);
				if (text.length() > 0) {
					key.setOnClickListener(this);
				}
				// Zero width with weight 1 gives the three keys of a row equal shares of its
				// width.
				line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		updateTheme();
		updateDots();
	}

	public void setCallback(LockListener callback) {
		this.callback = callback;
	}

	/**
	 * Empties the PIN and takes input again.
	 */
	public void clear() {
		inputBuffer.setLength(0);
		inputEnabled = true;
		updateDots();
	}

	public void updateTheme() {
		int color = ColorThemeManager.getInstance().isLightTheme() ? 0xff333333 : 0xffffffff;
		dotsView.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
		// Starts at 1 to skip child 0, the dots row, which takes the theme's border colour; every
		// later child is a row of keys.
		for (int i = 1; i < getChildCount(); i++) {
			LinearLayout line = (LinearLayout) getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++) {
				((TextView) line.getChildAt(j)).setTextColor(color);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (!inputEnabled) {
			return;
		}
		// Only keys with a listener reach this point, so the tag is either a digit or the delete
		// label.
		String key = (String) v.getTag();
		if ("\u232B".equals(key)) {
			if (inputBuffer.length() > 0) {
				inputBuffer.deleteCharAt(inputBuffer.length() - 1);
			}
		} else if (inputBuffer.length() < PIN_LENGTH) {
			inputBuffer.append(key);
		}
		updateDots();
		// With no callback set, input stays enabled and the full PIN just stays in the buffer.
		if (inputBuffer.length() == PIN_LENGTH && callback != null) {
			// Input stops until clear(); the short delay lets the last dot show first.
			inputEnabled = false;
			postDelayed(new NumberLockSubmitTask(this), 150);
		}
	}

	private void updateDots() {
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < PIN_LENGTH; i++) {
			// Each of the PIN_LENGTH places gets the first mark if a digit fills it and the second
			// mark otherwise, with spaces between; e.g. two digits typed give the first mark
			// twice, then the second mark twice.
			dots.append(i < inputBuffer.length() ? '\u25CF' : '\u25CB');
			if (i < PIN_LENGTH - 1) {
				dots.append(' ');
			}
		}
		dotsView.setText(dots);
	}
}
