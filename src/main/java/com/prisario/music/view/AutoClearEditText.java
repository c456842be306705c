/*
 * Edit text with an optional clear icon at its end that empties the field when tapped. The
 * constructor sizes the icon and reserves right padding for it, onSizeChanged positions it, onDraw
 * shows it only while there is text, and onTouchEvent detects taps on it.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import video.player.hd.videoplayer.R;

public class AutoClearEditText extends AppCompatEditText {
	
	private boolean touchingClear;
	
    public AutoClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		 TypedArray attributes = getResources().obtainAttributes(attrs, R.styleable.AutoClearEditText);
		 int clearIconRes = attributes.getResourceId(0, 0);
		 iconSize = attributes.getDimensionPixelOffset(3, 0);
		 paddingAfterIcon = attributes.getDimensionPixelOffset(1, 0);
		 iconEndOffset = attributes.getDimensionPixelOffset(2, 0);
	     attributes.recycle();

	     if (clearIconRes != 0) {
	    	 clearIcon = AppCompatResources.getDrawable(context, clearIconRes);
	     }
	     
	     if (clearIcon != null) {
	    	 clearIcon = DrawableCompat.wrap(clearIcon);
	    	 clearIcon.setBounds(0, 0, iconSize, iconSize);
	    	 // The icon sits inside the original right padding, and the new padding adds room for
	    	 // it: right padding 8, offset 4, size 24 and gap 6 give offset 12 and padding 42.
	    	 iconEndOffset += getPaddingRight();
	    	 setPadding(getPaddingLeft(), getPaddingTop(), iconEndOffset + iconSize + paddingAfterIcon, getPaddingBottom());
	     }
	}
    

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (clearIcon != null) {
				// The hit test uses only the icon bounds, so it also matches while the text is
				// empty and the icon is not drawn.
				touchingClear = clearIcon.getBounds().contains((int)motionEvent.getX(), (int)motionEvent.getY());
			} else {
				touchingClear = false;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP && touchingClear) {
			setText("");
		}
		
		// While a press that began on the icon lasts, every event is consumed without reaching the
		// superclass, so the cursor and selection do not move.
		return (touchingClear ? true : super.onTouchEvent(motionEvent));
	}


	private int iconSize;
	private int paddingAfterIcon;
	private int iconEndOffset;
	private Drawable clearIcon;

	@Override
	public void setTextColor(int color) {
		if (clearIcon != null) {
			// The icon follows the text colour at alpha 102 of 255, about 40%.
			DrawableCompat.setTint(clearIcon, ColorUtils.setAlphaComponent(color, 102));
		}
		super.setTextColor(color);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		if (clearIcon != null) {
			// Left edge is width minus offset minus size, e.g. 300 - 12 - 24 = 264, and the icon
			// is centred vertically within the padded content area.
			clearIcon.getBounds().offsetTo(w - iconEndOffset - iconSize, getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - iconSize) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clearIcon != null) {
        	Editable text = getText();
        	if (text != null && text.length() != 0) {
            	clearIcon.draw(canvas);
        	}
        }
    }
}
