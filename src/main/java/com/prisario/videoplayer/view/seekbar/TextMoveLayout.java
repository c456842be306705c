/*
 * Draws its text shifted sideways so that the text's centre sits at the fraction progress of the
 * padded width.
 */
package com.prisario.videoplayer.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextMoveLayout extends TextView {
    private float progress;

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = getPaint().measureText(getText(), 0, getText().length());
        // Example: progress 0.5, width 220, padding 10 on each side and text 40 px wide give
        // 0.5*200 - 20 = 80 px.
        int left = (int) (progress * (getWidth() - getPaddingLeft() - getPaddingRight()) - textWidth / 2);
        // The save and restore pair keeps the translation to this one text draw.
        canvas.save();
        canvas.translate(left, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

}
