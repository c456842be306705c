/*
 * A SelectBox that draws itself from drawables. It first draws a state drawable built from the off
 * and on switch images, picked by isSelected. Only when selected, it draws a ring drawable on top,
 * optionally tinted through setSelectColor. Both drawables fill the whole view, using the size
 * that onSizeChanged stores.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.lb.library.ColorStateUtils;
import video.player.hd.videoplayer.R;

public class EqualizerToggleButton extends SelectBox
{
    private Drawable offDrawable, overlayDrawable;
    private ColorFilter colorFilter;

    private Rect bounds = new Rect();

    public EqualizerToggleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        offDrawable = ColorStateUtils.createResourceDrawable(getContext(), new int[]{R.drawable.music_ph2_switch_off, R.drawable.music_ph2_switch_on});
        overlayDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(getResources().getDrawable(R.drawable.music_ph2_switch_ring));
    }

    public void setSelectColor(int color)
    {
        Log.e("haha",getTag() + " setSelectColor:"+color);
        // LightingColorFilter multiplies the ring's channels by color, and the add argument of 1
        // raises blue by one step.
        colorFilter = new LightingColorFilter(color, 1);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (offDrawable != null)
        {
            offDrawable.setBounds(bounds);
            // The state is set again on each draw, so a selection change shows after the next
            // redraw.
            offDrawable.setState(isSelected() ? ColorStateUtils.SELECTED_ENABLED_STATE_SET : ColorStateUtils.EMPTY_STATE_SET);
            offDrawable.draw(canvas);
        }
        if (isSelected() && overlayDrawable != null)
        {
            // With no select color, the ring keeps its own colors; once set, the filter stays on
            // the drawable.
            if (colorFilter != null)
            {
                overlayDrawable.setColorFilter(colorFilter);
            }
            overlayDrawable.setBounds(bounds);
            overlayDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // bounds start empty, so nothing is visible before the first size change.
        bounds.set(0, 0, w, h);
    }
}
