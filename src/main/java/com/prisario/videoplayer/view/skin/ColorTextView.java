/*
 * A TextView that applies a skin colour to any mix of its text, compound drawables and background,
 * chosen per instance by three boolean XML attributes read in the two-argument constructor. It
 * joins SkinManager's listeners while attached to a window.
 */
package com.prisario.videoplayer.view.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import lib.base.ui.skin.SkinManager;
import res.style.attr.values.ColorTextStyleable;

public class ColorTextView extends TextView implements SkinChangeListener {

    /**
     * These initial values are the defaults when the XML leaves an attribute out: text on,
     * background and drawables off.
     */
    private boolean textColorEnabled = true;

    private boolean backgroundColorEnabled = false;
    private boolean drawableColorEnabled = false;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read by index into ColorTextStyleable.ATTRS, with 2 for text, 1 for
        // drawables and 0 for background; recycle hands the TypedArray back once it has been read.
        TypedArray ta = getResources().obtainAttributes(attrs, ColorTextStyleable.ATTRS);
        textColorEnabled = ta.getBoolean(2, textColorEnabled);
        drawableColorEnabled = ta.getBoolean(1, drawableColorEnabled);
        backgroundColorEnabled = ta.getBoolean(0, backgroundColorEnabled);
        ta.recycle();
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyColor(int color) {
        if (textColorEnabled)
            setTextColor(color);
        if (drawableColorEnabled) {
            // getCompoundDrawables returns the left, top, right and bottom slots; empty slots are
            // null and are skipped.
            for (Drawable drawable : getCompoundDrawables()) {
                if (drawable != null)
                    drawable.setColorFilter(new LightingColorFilter(color, 1));
            }
        }
        if (backgroundColorEnabled) {
            // An existing background is tinted by multiplication, which keeps its shape; only a
            // missing one is replaced by a solid colour.
            if (getBackground() != null)
                getBackground().setColorFilter(new LightingColorFilter(color, 1));
            else
                setBackgroundColor(color);
        }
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
