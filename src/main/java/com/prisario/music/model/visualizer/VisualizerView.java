/*
 * Hosts one Renderer at a time inside its padded bounds, starting with bars. Attaching to a window
 * subscribes to EqualizerHelper and enables the visualizer, and detaching undoes both. Audio
 * callbacks are passed to the renderer and followed by a redraw request. Drawing waits until
 * onSizeChanged has stored non-empty bounds and laid out the renderer.
 */
package com.prisario.music.model.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.mediaplayer.equalizer.AudioDataListener;
import com.prisario.mediaplayer.equalizer.EqualizerHelper;

/**
 * Shows the current Renderer and forwards audio callbacks to it; a click replaces the renderer
 * with one of the next type.
 */
public class VisualizerView extends View implements AudioDataListener, View.OnClickListener {

    /**
     * The padded content area; it stays empty until the first usable size, and onDraw and onClick
     * check it before using the renderer.
     */
    private final Rect bounds = new Rect();
    private Renderer renderer;

    public VisualizerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.renderer = new BarRenderer(this);
        setOnClickListener(this);
    }

    @Override
    public void onPlayStateChanged(boolean pause) {
        if(renderer != null) {
            renderer.onPlayStateChanged(pause);
        }
    }

    @Override
    public void onDataCapture(float[] waveform, float[] fft) {
        if (this.renderer != null) {
            this.renderer.onDataCapture(waveform, fft);
            // postInvalidate can be called from any thread, unlike invalidate.
            postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EqualizerHelper.registerListener(this);
        EqualizerHelper.setVisualizerEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EqualizerHelper.unregisterListener(this);
        EqualizerHelper.setVisualizerEnabled(false);
    }

    @Override
    protected void onDraw(Canvas offScreenCanvas) {
        if (renderer != null && !bounds.isEmpty()) {
            renderer.onDraw(offScreenCanvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is subtracted so renderers draw only inside the content area; a size that leaves
        // an empty rectangle keeps the previous bounds.
        Rect rect = new Rect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        if (renderer != null && !rect.isEmpty()) {
            bounds.set(rect);
            renderer.layout(bounds);
        }
    }

    @Override
    public void onClick(View v) {
        // Only types 0 and 1 are ever created, so 0 + 1 gives 1 (lines) and 1 + 1 gives 2, which
        // falls through to bars.
        int type = (renderer.getType() + 1) % 4;
        // Types alternate between bars (0) and lines (1).
        Renderer renderer = type == 1 ? new LineRenderer(this) : new BarRenderer(this);
        if (this.renderer != null) {
            // Stopping cancels the old renderer's pending refresh task so it no longer posts
            // redraws.
            this.renderer.stop();
        }
        this.renderer = renderer;
        // When there are no bounds yet, the new renderer is laid out later by onSizeChanged.
        if (!bounds.isEmpty()) {
            this.renderer.layout(bounds);
            postInvalidate();
        }
    }
}
