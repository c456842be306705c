/*
 * A small badge view that draws white, centered text, by default "7", at a base text size of 8dp.
 * onMeasure always makes the view an exact square whose side is one line of text height plus 3dp.
 * A single character is drawn at full size. Longer text is shrunk to 72% so it still fits the
 * fixed square. setText stores the new text and invalidates, so the next onDraw shows it.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 应用金果礼物的红点
 */
public class AppWallCountView extends View {
    /**
     * Anti-aliased white paint shared by onMeasure and onDraw; its text size is changed during
     * drawing, so each of them sets it again before use.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private String text = "7";

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 8dp is converted to pixels and truncated to a whole number before it is stored in the
        // float field.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is set before reading the metrics, because a previous multi-character draw may
        // have left the paint at 72%.
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics());
        // The same EXACTLY spec is passed for both dimensions, so the parent's constraints are
        // ignored and the view is always square.
        int size = MeasureSpec.makeMeasureSpec(textHeight + padding, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    /**
     * 居中绘制文本的基线
     */
    public static float getCenteredBaseline(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The result is centerY - descent + (bottom - top) / 2. For example, with top -10, bottom
        // 3, descent 2 and centerY 10, the baseline is 10 - 2 + 6.5 = 14.5.
        float baseline = centerY - metrics.descent;
        baseline += (metrics.bottom - metrics.top) / 2f;
        return baseline;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null, empty or one-character text uses the full size. Null draws nothing, while an empty
        // string draws nothing visible.
        if (text == null || text.length() <= 1) {
            paint.setTextSize(textSize);
            if (text != null) {
                // The -0.5 and -2 pixel offsets nudge a single glyph slightly left and up from the
                // exact center.
                canvas.drawText(text, getWidth() / 2f - 0.5f, getCenteredBaseline(paint, getHeight() / 2f) - 2, paint);
            }
        } else {
            // Text of two or more characters is drawn at 72% of the base size, so multi-digit
            // counts fit inside the square measured for one line.
            paint.setTextSize(textSize * 0.72f);
            canvas.drawText(text.toString(), getWidth() / 2f, getCenteredBaseline(paint, getHeight() / 2f) - 0.5f, paint);
        }
    }

}
