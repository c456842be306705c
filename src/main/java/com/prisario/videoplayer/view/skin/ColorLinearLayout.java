/*
 * A LinearLayout that takes a skin colour as a SkinManager listener, joining on attach and leaving
 * on detach. A missing or plain colour background becomes that solid colour, while any other
 * drawable is tinted by multiplication.
 */
package com.prisario.videoplayer.view.skin;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lib.base.ui.skin.SkinManager;

public class ColorLinearLayout extends LinearLayout implements SkinChangeListener {
    public ColorLinearLayout(Context context) {
        super(context);
    }

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyColor(int color) {
        // A ColorDrawable or an empty background is replaced by the colour; an image or shape
        // keeps its pixels with each channel scaled, e.g. grey 128 under a red channel of 0x80
        // gives 64.
        if (getBackground() == null || getBackground() instanceof ColorDrawable)
            setBackgroundColor(color);
        else
            getBackground().setColorFilter(new LightingColorFilter(color, 1));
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
}
