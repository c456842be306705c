/*
 * Desktop lyric view built on LrcView. It places a cancel icon in the top-right corner inside the
 * padding and passes those bounds to a touch helper. When the helper's showCancel flag is set, it
 * draws a tinted backdrop with the icon under the lyrics. Every touch event goes to the helper and
 * is consumed.
 */
package com.prisario.videoplayer.mode.lrc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import video.player.hd.videoplayer.R;

@SuppressLint("DrawAllocation")
public class DeskLrcView extends LrcView {
    private Drawable cancelIcon;
    private DeskLrcTouchHelper touchHelper = new DeskLrcTouchHelper(this);

    public DeskLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelIcon = getResources().getDrawable(R.drawable.desk_lrc_cancel);
    }

    public DeskLrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cancelIcon = getResources().getDrawable(R.drawable.desk_lrc_cancel);
    }

    /**
     * Called from the LrcView constructor before this class's fields are set, so it must return a
     * constant. Returning true picks the plain no-lyrics hint.
     */
    @Override
    protected boolean isDeskMode() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted before super.onDraw, so the lyrics appear over the backdrop and icon.
        if (touchHelper.showCancel) {
            canvas.drawColor(0x803B3B3B);
            cancelIcon.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The width comes from the parent spec, and the height is forced to totalHeight, which
        // initAttributes derives from the text sizes and the visible line count.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cancelIcon.setBounds(w - cancelIcon.getIntrinsicWidth() - getPaddingRight(), getPaddingTop(), w - getPaddingRight(), getPaddingTop() + cancelIcon.getIntrinsicHeight());
        // The touch helper gets the same rectangle that the icon is drawn in.
        touchHelper.setBounds(cancelIcon.getBounds());
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        touchHelper.onTouchEvent(event);
        return true;
    }
}
