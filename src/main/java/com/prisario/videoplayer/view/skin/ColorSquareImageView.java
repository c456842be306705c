/*
 * A ColorImageView whose height follows its measured width, so it lays out square; the recolouring
 * comes from the parent class.
 */
package com.prisario.videoplayer.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import lib.base.ui.skin.SkinManager;

public class ColorSquareImageView extends ColorImageView {
    public ColorSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        SkinManager.getInstance().addListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize takes the offered size for EXACTLY and AT_MOST specs
        // and 0 for UNSPECIFIED; only the width result is used afterwards.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Reusing the width spec for the height makes both sides EXACTLY the width: a 300 px wide
        // slot gives 300 by 300, whatever height was offered.
        int childHeightMeasureSpec = childWidthMeasureSpec;
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
