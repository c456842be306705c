/*
 * An ImageView that recolours its image through a multiplying colour filter when given a skin
 * colour, adding itself to SkinManager's listeners on attach and removing itself on detach.
 */
package com.prisario.videoplayer.view.skin;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.base.ui.skin.SkinManager;

public class ColorImageView extends ImageView implements SkinChangeListener {
    private int color;
    private boolean tintEnabled = true;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyColor(int color) {
        // A repeated colour is skipped; since color starts at 0, a first call with 0 also returns
        // without setting a filter.
        if (this.color == color)
            return;
        this.color = color;
        // LightingColorFilter multiplies each channel by color and adds 1 to blue: white under
        // 0xFF3366 becomes (255, 51, 103).
        if (tintEnabled)
            setColorFilter(new LightingColorFilter(color, 1));
    }

    @Override
    protected void onAttachedToWindow() {
        SkinManager.getInstance().addListener((SkinChangeListener) this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().removeListener((SkinChangeListener) this);
        super.onDetachedFromWindow();
    }
}
