/*
 * An EditText that treats a press at its right end as a tap on a clear button. When the text has a
 * right compound drawable, a hit rectangle is computed on each size change. A press inside that
 * rectangle tells the ClearButtonListener whether the field was empty and consumes the press.
 */
package com.prisario.videoplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
	/**
	 * Stays null until a size change happens while a right drawable is set.
	 */
	private Rect clearButtonBounds;
	private ClearButtonListener listener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClearListener(ClearButtonListener listener) {
		this.listener = listener;
	}

	@Override
	protected void finalize() throws Throwable {
		clearButtonBounds = null;
		super.finalize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable[] drawables = getCompoundDrawables();
		// getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
		// drawable.
		Drawable rightDrawable = drawables[2];
		if (rightDrawable != null) {
			// The rectangle spans the full height and reaches 40 pixels further left than the
			// drawable's width. For example, with w 500 and a 48-pixel drawable, x runs from 412
			// to 500.
			clearButtonBounds = new Rect(w - rightDrawable.getBounds().width() - 40, 0, w, h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (clearButtonBounds != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (clearButtonBounds.contains(x, y)) {
					CharSequence text = getText();
					// The listener gets false when there is text to clear and true when the field
					// is already empty.
					if (text != null && text.length() > 0) {
						if (listener != null)
							listener.onClearClick(false);
					} else {
						if (listener != null)
							listener.onClearClick(true);
					}

					// Returning true consumes the press, so the EditText's own handling of this
					// press does not run for taps on the button.
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
