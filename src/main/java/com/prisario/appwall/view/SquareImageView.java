/*
 * Keeps an image view's height tied to its measured width, so cells hold a fixed aspect ratio
 * whatever width the layout gives them.
 */
package com.prisario.appwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height is its width times the ratio (height over width), 1 by default.
 */
public class SquareImageView extends ImageView {
    private float ratio = 1f;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        // An unchanged ratio skips the extra layout pass.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The parent's height spec is ignored after the normal measure. For example, width 300 and
        // ratio 0.5 give height 150, and the cast truncates fractions.
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
