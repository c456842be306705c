/*
 * Turns a stock SeekBar on its side so the track runs bottom to top. Measuring and size changes
 * are done with width and height swapped, and drawing rotates the canvas to match. Touches are
 * handled here instead of in the base class: each event's Y position is mapped to a progress
 * value, and the stored listener gets start and stop tracking callbacks.
 */
package com.prisario.videoplayer.mode.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public VerticalSeekBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void setPressedInternal(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * Rotating by -90 degrees turns the canvas's X axis upward, and translating by -height shifts
     * the drawing back into view, so minimum progress is at the bottom.
     */
    protected void onDraw(Canvas c) {
        c.rotate(-90F);
        c.translate(-getHeight(), 0F);
        super.onDraw(c);
    }

    /**
     * The base class measures with the specs swapped, then its result is swapped back, so a tall
     * view gets a long horizontal track before rotation.
     */
    protected synchronized void onMeasure(int w, int h) {
        super.onMeasure(h, w);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(h, w, oh, ow);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        // The action codes are MotionEvent's DOWN (0), MOVE (2), UP (1) and CANCEL (3). Progress
        // is max minus the scaled Y, so the top gives max; with max 100, height 200 and y 50,
        // progress is 100 - 25 = 75.
        switch (event.getAction()) {
            case 0:
                setProgress(getMax() - (int) (((float) getMax() * event.getY()) / (float) getHeight()));
                // Re-runs the swapped size-change logic with the current size after the progress
                // changes.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                setPressedInternal(true);
                if (changeListener != null)
                    changeListener.onStartTrackingTouch(this);
                break;

            case 2:
                setProgress(getMax() - (int) (((float) getMax() * event.getY()) / (float) getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case 1:
                setProgress(getMax() - (int) (((float) getMax() * event.getY()) / (float) getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (changeListener != null)
                    changeListener.onStopTrackingTouch(this);
                setPressedInternal(false);
                break;

            case 3:
                if (changeListener != null)
                    changeListener.onStopTrackingTouch(this);
                setPressedInternal(false);
                break;
        }
        return true;
    }

    /**
     * Also kept locally, because onTouchEvent does not call the base handler and must fire the
     * tracking callbacks itself.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        changeListener = listener;
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
