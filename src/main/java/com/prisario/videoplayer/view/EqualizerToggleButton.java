/*
 * A SelectBox subclass that draws its own switch graphics. onSizeChanged lays out a track at the
 * left, with a thumb slot to its right. onDraw sets each drawable's state from isSelected, then
 * draws it. setSelected tints any thumb drawable with the theme color while selected.
 */
package com.prisario.videoplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lb.library.StateDrawableUtils;

import base.lib.util.MusicActionIntents;
import video.player.hd.videoplayer.R;

/**
 * 均衡器 切换开关
 */
public class EqualizerToggleButton extends SelectBox {

    public EqualizerToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The theme color is the tint that setSelected gives the thumb when it is selected.
        themeColor = getResources().getColor(R.color.default_theme_color);
        trackDrawable = StateDrawableUtils.createSelector(getContext(),
                new int[]{R.drawable.equalizer_toggle_off, R.drawable.equalizer_toggle_on});
        // The thumb is 12dp square and sits 4dp to the right of the track.
        thumbSize = MusicActionIntents.dp2px(context, 12f);
        thumbMargin = MusicActionIntents.dp2px(context, 4f);
    }

    /**
     * -1 means "no tint", and setSelected skips tinting while it is -1. Field initializers run
     * after super() and before the constructor body, so the values set in the constructor are the
     * ones that stay.
     */
    private int themeColor = -1;
    private Rect trackBounds = new Rect();
    private Rect thumbBounds = new Rect();
    private Drawable trackDrawable;
    private Drawable thumbDrawable;
    private int thumbSize;
    private int thumbMargin;

    @Override
    protected void onDraw(Canvas canvas) {
        // Each drawable is optional and is skipped when null.
        if (trackDrawable != null) {
            trackDrawable.setBounds(trackBounds);
            // The state is applied on every draw, so the drawable always matches the current
            // selection without separate bookkeeping.
            trackDrawable.setState(isSelected() ? StateDrawableUtils.STATE_SELECTED : StateDrawableUtils.STATE_NORMAL);
            trackDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.setState(isSelected() ? StateDrawableUtils.STATE_SELECTED : StateDrawableUtils.STATE_NORMAL);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track's width is 2.25 times the height. For example, h 40 gives a 90 by 40 track at
        // the left edge.
        trackBounds.set(0, 0, (int) (2.25f * h), h);
        thumbBounds.set(0, 0, thumbSize, thumbSize);
        // The thumb starts one margin to the right of the track and is vertically centered. For
        // example, with h 40 and a 24-pixel thumb, its top is (40 - 24) / 2 = 8.
        thumbBounds.offsetTo(trackBounds.right + thumbMargin, (h - thumbBounds.height()) / 2);
    }

    @Override
    public void setSelected(boolean selected) {
        if (thumbDrawable != null && themeColor != -1) {
            // Selecting multiplies the thumb's colors by the theme color, and deselecting removes
            // the filter. This happens before super.setSelected so the redraw that follows shows
            // the new tint.
            thumbDrawable.setColorFilter(selected ? new LightingColorFilter(themeColor, 1) : null);
        }
        super.setSelected(selected);
    }
}
