/*
 * Draws a row of seven color circles spread across the width and reports a tap on one of them.
 * onSizeChanged lays out one square slot per color, sized to the larger of the circle and selector
 * sizes, then shrinks each slot to the circle size. onTouchEvent hit-tests those squares, and
 * onDraw paints the circles and puts the selector drawable over the one matching selectedColor.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import video.player.hd.videoplayer.R;

public class ColorSelectView extends View {
    /**
     * Colors offered, in left-to-right order; the selected color is matched by value, so a color
     * not listed here marks no circle.
     */
    private static final int[] colors = new int[]{
            0xFFFFFFFF, //白色
            0xFFFE3453, //红色
            0xFF1FEE8D, //绿色
            0xFF1092F5, //蓝色
            0xFF6CEDF3, //青色
            0xFFFFCD4A, //黄色
            0xFFFE6C28, //橙色
    };

    private final Rect[] itemRects = new Rect[colors.length];
    private final RectF itemBounds = new RectF();
    private Paint paint;

    private int selectedColor;
    private int itemSize;//按钮大小
    private int selectorSize;//选中框大小
    private Drawable selectorDrawable;//选中框

    private OnIntSelectListener listener;

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorSelectView);
        // Styleable indices: 2 is the circle size (48 px if absent), 1 is the selector size
        // (defaults to the circle size), and 0 is the selector drawable.
        itemSize = typedArray.getDimensionPixelOffset(2, 48);
        selectorSize = typedArray.getDimensionPixelOffset(1, itemSize);
        int drawableId = typedArray.getResourceId(0, 0);
        if (drawableId != 0) {
            selectorDrawable = AppCompatResources.getDrawable(context, drawableId);
        }
        typedArray.recycle();

        for (int i = 0; i < itemRects.length; i++) {
            itemRects[i] = new Rect();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    private int indexAt(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = 0; i < itemRects.length; i++) {
            if (itemRects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private int getMaxSize() {
        return Math.max(itemSize, selectorSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // If the height is not fixed, it becomes the larger size plus vertical padding and 2
            // px.
            int height = getMaxSize() + getPaddingTop() + getPaddingBottom() + 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = getMaxSize();
        // Half the gap between slot and circle, used to inset each slot; it is 0 when the selector
        // is not larger than the circle.
        int delta = (getMaxSize() - itemSize) / 2;
        int itemWidth = w - getPaddingLeft() - getPaddingRight();
        // Example: width 700, no padding, slot 60 and circle 48 give interval = (700 - 420) / 6 ≈
        // 46.7, so slot i starts at i * 106.7 and its circle is inset by 6 on each side.
        float interval = (float) (itemWidth - size * itemRects.length) / (itemRects.length - 1);

        int left = getPaddingLeft();
        int top = getPaddingTop() + (h - size - getPaddingTop() - getPaddingBottom()) / 2;
        int bottom = top + size;

        for (int i = 0; i < itemRects.length; i++) {
            int start = (int) (left + i * (size + interval));
            itemRects[i].set(start, top, start + size, bottom);
            itemRects[i].inset(delta, delta);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is claimed only on a circle, so a gesture that starts between circles is not
        // claimed and its ACTION_UP never comes here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return indexAt(event) != -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = indexAt(event);
            if (index != -1) {
                int color = colors[index];
                // The listener fires only on a change; setSelectedColor never calls it.
                if (selectedColor != color) {
                    selectedColor = color;
                    postInvalidate();
                    if (listener != null) listener.onIntSelected(color);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        postInvalidate();
    }

    public void setOnColorSelectListener(OnIntSelectListener onColorSelectListener) {
        this.listener = onColorSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < itemRects.length; i++) {
            Rect rect = itemRects[i];
            int color = colors[i];
            itemBounds.set(rect);
            paint.setColor(color);
            // A full 360-degree arc drawn with a fill paint gives a solid circle inside the
            // square.
            canvas.drawArc(itemBounds, 0, 360, false, paint);
            if (selectedColor == color && selectorDrawable != null) {
                int centerX = rect.centerX();
                int centerY = rect.centerY();

                // The selector is centered on the circle at its own size, so it can reach past the
                // circle into the slot.
                selectorDrawable.setBounds(centerX - selectorSize / 2, centerY - selectorSize / 2,
                        centerX + selectorSize / 2, centerY + selectorSize / 2);
                selectorDrawable.draw(canvas);
            }
        }
    }
}
