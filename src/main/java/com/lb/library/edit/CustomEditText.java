/*
 * EditText that draws a flat underline across its bottom edge. The constructor reads four values
 * from AttrIds.attrIds by index (follow text color, underline enabled, color, height), makes sure
 * the bottom padding is at least the line height so text stays clear of it, and prepares the
 * paint. onDraw then paints the line after the normal text rendering.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.media.util.MediaUtils;

import com.lb.library.AttrIds;

/**
 * 自定义编辑框。
 */
public class CustomEditText extends AppCompatEditText {

    private int strokeColor = Color.WHITE;
    private boolean useTextColor = true;
    private boolean underlineEnabled = true;

    private final Rect underlineRect = new Rect();
    private int underlineHeight;
    private Paint paint;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        underlineHeight = MediaUtils.dpToPx(context, 1.0f);
        if (attrs != null) {
            Resources resources = getResources();
            TypedArray a = resources.obtainAttributes(attrs, AttrIds.attrIds);
            // Indexes 0 to 3 follow the order of AttrIds.attrIds; the defaults are a 1dp height, a
            // white stroke, following the text color, and an enabled underline.
            underlineHeight = a.getDimensionPixelOffset(3, underlineHeight);
            strokeColor = a.getColor(2, strokeColor);
            useTextColor = a.getBoolean(0, useTextColor);
            underlineEnabled = a.getBoolean(1, underlineEnabled);
            a.recycle();
        }
        if (underlineEnabled && getPaddingBottom() < underlineHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), underlineHeight);
        }

        paint.setStrokeWidth(underlineHeight);
        paint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing requires underlineEnabled and a height above 0. underlineEnabled also controls the
        // padding set in the constructor.
        if (underlineEnabled && underlineHeight > 0) {
            // When useTextColor is true, the line takes the current text color on each draw, so
            // strokeColor is overridden and state color changes show up.
            if (useTextColor) {
                paint.setColor(getCurrentTextColor());
            }
            underlineRect.set(0, 0, getWidth(), underlineHeight);
            // Offsetting by the scroll position keeps the full-width bar pinned to the visible
            // bottom edge while the text scrolls.
            underlineRect.offsetTo(getScrollX(), getHeight() + getScrollY() - underlineHeight);
            canvas.drawRect(underlineRect, paint);
        }
    }
}
