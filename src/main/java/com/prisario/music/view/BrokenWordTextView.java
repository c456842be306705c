/*
 * Shows only the part of its text that fits the available width on one line, cutting back to the
 * last space so no word is split. setText stores the full text and recomputes; onSizeChanged
 * recomputes when the width changes.
 */
package com.prisario.music.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class BrokenWordTextView extends AppCompatTextView {

	private CharSequence fullText;
	/**
	 * Field initialisers run after the superclass constructor, so this is still false while that
	 * constructor sets the inflated text, which then goes straight to the superclass.
	 */
	private boolean interceptSetText = true;

	public BrokenWordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.fullText = getText();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		breakTextToWidth();
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (interceptSetText) {
			this.fullText = text;
			breakTextToWidth();
			return;
		}
		super.setText(text, type);
	}

	private void breakTextToWidth() {
		int availableWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        if (this.fullText == null || availableWidth <= 0) {
            return;
        }
        TextPaint mTextPaint = this.getPaint();
        int length = mTextPaint.breakText(fullText, 0, fullText.length(), true, availableWidth, null);
        if (length >= fullText.length() || length <= 0) {
            // super.setText(CharSequence) re-enters the overridden setText, so the flag is lowered
            // to reach the superclass instead of recursing.
            interceptSetText = false;
            super.setText(fullText);
            interceptSetText = true;
            return;
        }
        // For example "hello world" with room for 8 characters keeps "hello wo"; 'r' follows, the
        // last space is at 5, so the result is "hello". A space only at index 0 is not used as a
        // cut point.
        CharSequence result = fullText.subSequence(0, length);
        // 首个被截掉的字符不是空格
        if (!(fullText.charAt(length) == ' ')) {
            // 找到到前一个空格，空格之后的字符全部丢弃
            int lastSpaceIndex = -1;
            for (int i = result.length() - 1; i >= 0; i--) {
                if (result.charAt(i) == ' ') {
                    lastSpaceIndex = i;
                    break;
                }
            }
            // 按找到的空格位置截断字符串
            if (lastSpaceIndex > 0) {
                result = result.subSequence(0, lastSpaceIndex);
            }
        }
        interceptSetText = false;
        super.setText(result);
        interceptSetText = true;
	}

}
