/*
 * Frame layout that measures itself as a square whose side is a ratio of its measured width,
 * capped by the measured height when height is the smaller side.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import video.player.hd.videoplayer.R;

public class AlbumSquareFramelayout extends FrameLayout {
    private float ratio = 0.9F;

    public AlbumSquareFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlbumSquareFramelayout);
            // The ratio keeps its 0.9 default unless the styled attribute supplies a value.
            this.ratio = array.getFloat(0, this.ratio);
        }

    }

    public AlbumSquareFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlbumSquareFramelayout);
            this.ratio = array.getFloat(0, this.ratio);
        }

    }

    /**
     * The first pass measures normally to learn width and height; the second forces the chosen
     * side on both dimensions. With ratio 0.9: width 600 and height 800 give 540; width 1000 and
     * height 800 give min(900, 800) = 800.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int min = Math.min(width, this.getMeasuredHeight());
        int size;
        if (min == width) {
            size = (int) ((float) min * this.ratio);
        } else {
            size = (int) ((float) width * this.ratio);
            if (size < min) {
                min = size;
            }

            size = min;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, 1073741824);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
