/*
 * Draws a few vertical bars as a playback indicator, animated by BarAnimationRunnable while music
 * plays. Playback state is read from the audio controller on attach, then updated from FlagHolder
 * events on the main thread bus, and theme events recolor the paint. Each state change removes any
 * pending animation post and posts again only when the view is active and not paused. Attach
 * registers with the bus, and detach stops the runnable and unregisters.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.bus.EventSubscriber;
import app.bus.MainThreadBus;
import app.util.holder.FlagHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import com.prisario.mediaplayer.player.module.AudioController;

public class PlayStateView extends View {
    /**
     * Four floats per bar (x, top y, x, bottom y), the layout drawLines expects.
     */
    float[] points;
    int barCount = 4;
    /**
     * Alternates per bar, starting with true at index 0.
     */
    boolean[] barFlags;
    float barSpacing;
    private float barWidth;
    private int color = 0x99ffffff;
    boolean paused = true;
    boolean active = true;
    private Paint paint;
    /**
     * 3 dp converted to pixels with the display density.
     */
    private float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    Runnable animRunnable = new BarAnimationRunnable(this);


    public void setActive(boolean active) {
        this.active = active;
        // Turning inactive also removes the view from layout with GONE.
        setVisibility(active ? View.VISIBLE : View.GONE);
        removeCallbacks(animRunnable);
        if (this.active && !paused)
            post(animRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            MainThreadBus.getInstance().register(this);
            // The current state is read here so the view is correct before any event arrives.
            paused = !AudioController.getInstance().isPlaying();
            removeCallbacks(animRunnable);
            if (active && !paused)
                post(animRunnable);
            onThemeChanged(ColorThemeManager.getInstance().getTheme());
        }
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder event) {
        // A true event value means music is playing.
        paused = !event.getValue();
        removeCallbacks(animRunnable);
        if (active && !paused) {
            post(animRunnable);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size keeps the old arrays, and onDraw needs points, so a real size must be
        // reported before the first draw.
        if (w > 0 && h > 0) {
            // each bar is one line segment: x, top y, x, bottom y
            points = new float[4 * barCount];
            barFlags = new boolean[barCount];
            // Example: width 100, no padding, stroke 6 and 4 bars gives (100 - 24) / 4 = 19; bar
            // centers then sit at x 12.5, 37.5, 62.5 and 87.5.
            barWidth = (w - strokeWidth * barCount - getPaddingLeft() - getPaddingRight()) / barCount;
            // One twelfth of the padded height.
            barSpacing = ((h - getPaddingTop() - getPaddingBottom())) / 12f;
            float x = strokeWidth / 2 + getPaddingLeft() + barWidth / 2, y, y2;

            y2 = h - getPaddingBottom();
            // Heights step by 1/barCount and wrap above 1. With 4 bars the tops sit at 0.8, 0.05,
            // 0.3 and 0.55 of the padded height above the bottom edge.
            float lastFactor = 0.8f;
            boolean flag = false;
            for (int i = 0; i < barCount; i++) {
                barFlags[i] = barFlags[i] = flag = !flag;
                y = y2 - ((h - getPaddingTop() - getPaddingBottom())) * lastFactor;
                points[i * 4] = x;
                points[i * 4 + 1] = y;
                points[i * 4 + 2] = x;
                points[i * 4 + 3] = y2;
                lastFactor = lastFactor + 1f / barCount;
                if (lastFactor > 1) {
                    lastFactor -= 1;
                }
                x += barWidth + strokeWidth;
            }
        }
    }

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The first color comes from the theme; setColor or onThemeChanged can replace it later.
        paint.setColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        // Skips the redraw when the color equals the last one passed here.
        if (this.color == color)
            return;
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            removeCallbacks(animRunnable);
            MainThreadBus.getInstance().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLines(points, paint);
    }

    @EventSubscriber
    public void onThemeChanged(ColorStyle needApply) {
        if (paint != null) {
            // The theme's border color replaces any color given through setColor.
            paint.setColor(needApply.getBorderColor());
            postInvalidate();
        }
    }
}
