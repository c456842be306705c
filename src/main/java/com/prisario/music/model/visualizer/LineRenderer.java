/*
 * Draws the audio level as thin vertical strokes with Canvas.drawLines. For each bar there is a
 * level line rising above a common baseline, a short falling peak marker over it, and a
 * half-transparent reflection below. layout sizes the bar count and three regions and must run
 * before drawing; onDataCapture fills three flat line arrays of four floats per bar, and onDraw
 * paints them. LineRefreshTask shares barLines, scratch and refreshTask, and keeps feeding silence
 * while paused so the markers fall.
 */
package com.prisario.music.model.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.media.util.MediaUtils;

import com.lb.library.ActivityLifecycleManager;

public class LineRenderer implements Renderer {
    private int barCount;
    private float[] levels;
    /**
     * Peak marker per bar as x0, y0, x1, y1; its lower y also carries the falling position between
     * frames.
     */
    float[] barLines;
    /**
     * Level line per bar, running from its level height down to reflectBounds.bottom.
     */
    private float[] capLines;
    /**
     * Reflection line per bar, running from baseBounds.top downward.
     */
    private float[] reflectLines;
    /**
     * Frames each peak marker has been falling; 0 while it rests.
     */
    private int[] fallFrames;

    private float barGap;
    private float barWidth;
    private float bottomGap;
    private float segmentGap;
    private float offset;
    private float minBarHeight;
    private float minReflectHeight;
    private Paint paint;
    final float[] scratch = new float[1];
    VisualizerView view;
    Runnable refreshTask;
    RectF barBounds;
    private RectF reflectBounds;
    private RectF baseBounds;

    public LineRenderer(VisualizerView view) {
        this.refreshTask = new LineRefreshTask(this);
        this.view = view;
        // All sizes are multiples of one unit from MediaUtils.dpToPx(1): bars are 5 units wide,
        // sit 3 units above the baseline, and the marker floats 6 units over its bar.
        barGap = MediaUtils.dpToPx(ActivityLifecycleManager.getInstance().getApplication(), 1f);
        barWidth = barGap * 5;
        bottomGap = barGap * 3;
        segmentGap = barGap;
        offset = segmentGap * 6;
        minBarHeight = bottomGap;
        minReflectHeight = segmentGap;
        barBounds = new RectF();
        reflectBounds = new RectF();
        baseBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(barWidth);
    }

    @Override
    public void onPlayStateChanged(boolean paused) {
        if(!paused) {
            view.removeCallbacks(refreshTask);
        } else {
            // Uses the same 120 ms delay that LineRefreshTask uses between its frames.
            view.postDelayed(refreshTask, 120);
        }
    }

    @Override
    public void onDataCapture(float[] rawBytes, float[] fftBytes) {
        if (this.levels == null || this.levels.length != this.barCount) {
            this.levels = new float[this.barCount];
        }
        int rawLength = rawBytes.length;
        if (rawLength > 10) {
            // The mix is weighted 0.3 for overall loudness and 0.7 for the sample, so samples
            // averaging 0.5 give 0.15 + 0.525 = 0.675.
            float base = ((rawBytes[0] + rawBytes[1] + rawBytes[2] + rawBytes[3] + rawBytes[4] + rawBytes[5]) / 6f) * 0.3f;
            for (int i = 0; i < this.barCount; i++) {
                this.levels[i] = (Math.min(rawBytes[(i + 10) % rawLength] * 1.5f, 1f) * 0.7f) + base;
            }
            VisualizerUtils.smooth(this.levels, 1);
        } else {
            for (int i = 0; i < this.barCount; i++) {
                this.levels[i] = rawBytes[i % rawLength];
            }
        }

        float[] levels = this.levels;
        if (this.barLines == null || this.barLines.length != this.barCount * 4) {
            this.barLines = new float[this.barCount * 4];
        }
        float[] barLines = this.barLines;
        if (this.capLines == null || this.capLines.length != this.barCount * 4) {
            this.capLines = new float[this.barCount * 4];
        }
        float[] capLines = this.capLines;
        if (this.reflectLines == null || this.reflectLines.length != this.barCount * 4) {
            this.reflectLines = new float[this.barCount * 4];
        }
        float[] reflectLines = this.reflectLines;
        if (this.fallFrames == null || this.fallFrames.length != this.barCount) {
            this.fallFrames = new int[this.barCount];
        }
        int[] fallFrames = this.fallFrames;

        float left, y1, y2, y3, peak, min;
        int fallFrame;
        for (int i = 0; i < this.barCount; i++) {
            // Center x of bar i, because a stroke of barWidth is drawn centered on its line.
            left = barBounds.left + (barWidth / 2f + (barWidth + barGap) * i);
            barLines[i * 4] = barLines[i * 4 + 2] = left;
            capLines[i * 4] = capLines[i * 4 + 2] = left;
            reflectLines[i * 4] = reflectLines[i * 4 + 2] = left;

            // Level height uses barBounds' height as full scale, measured up from
            // reflectBounds.bottom and never shorter than minBarHeight.
            y2 = reflectBounds.bottom - Math.max(barBounds.height() * levels[i], minBarHeight);
            capLines[i * 4 + 1] = y2;
            capLines[i * 4 + 3] = reflectBounds.bottom;
            y3 = reflectLines[i * 4 + 1] = baseBounds.top;
            // The reflection scales with the same level into baseBounds and is never shorter than
            // minReflectHeight.
            reflectLines[i * 4 + 3] = y3 + Math.max(minReflectHeight, baseBounds.height() * levels[i]);

            // the peak falls with growing speed until it rests on the bar again
            fallFrame = fallFrames[i];
            // The previous frame's marker position is read before it is overwritten, so it holds
            // the state of the fall.
            y1 = barLines[i * 4 + 3];
            peak = y1 + (0.5f * 6f * (fallFrame * fallFrame));
            // As with the bars, this reduces to y1 + 3*(2f - 1) for f > 1, giving steps of 3, 9
            // and 15 px on frames 1, 2 and 3.
            y1 = fallFrame > 1 ? peak - (0.5f * 6f * ((fallFrame - 1) * (fallFrame - 1))) : peak;
            min = y2 - offset;
            // Zero, as on first use, or a marker below its rest line y2 - offset snaps back onto
            // the bar and resets its fall count.
            if (y1 == 0 || y1 > min) {
                y1 = min;
                fallFrames[i] = 0;
            } else {
                ++fallFrames[i];
            }
            barLines[i * 4 + 3] = y1;
            // The marker is segmentGap long and ends at y1.
            barLines[i * 4 + 1] = y1 - segmentGap;
        }
    }

    @Override
    public void layout(Rect bound) {
        LinearGradient bmp = new LinearGradient(bound.left, 0, bound.right, 0,new int[]{-389361, -664547, -15701938},new float[]{0f, 0.5f, 1f},Shader.TileMode.CLAMP);
        paint.setShader(bmp);
        // Floors the number of bars that fit; a 300 px width with a 3 px gap and a 15 px bar gives
        // 303 / 18 = 16.8, so 16.
        this.barCount = ((int) ((bound.width() + barGap) / (barGap + barWidth) * 10f)) / 10;
        float base = bound.top + bound.height() * 0.75f;
        float left = bound.left + ((bound.width() - barWidth * barCount - barGap * (barCount - 1)) / 2f);
        this.baseBounds.set(left, base, bound.right, bound.bottom);
        // barBounds' height is the full-scale level; it is reduced by the offset and minBarHeight
        // so the marker of a full bar stays inside the bounds.
        this.barBounds.set(left, bound.top, bound.right, base - bottomGap - offset - minBarHeight);
        this.reflectBounds.set(left, bound.top + segmentGap + offset, bound.right, base - bottomGap);
        // Builds silent minimum-height lines so drawing works before real audio arrives.
        onDataCapture(scratch, scratch);
    }

    @Override
    public void stop() {
        view.removeCallbacks(refreshTask);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.barLines != null) {
            paint.setAlpha(0xFF);
            canvas.drawLines(barLines, paint);
        }
        if (this.capLines != null) {
            paint.setAlpha(0xFF);
            canvas.drawLines(capLines, paint);
        }
        if (this.reflectLines != null) {
            // Half opacity for the reflection lines.
            paint.setAlpha(0x80);
            canvas.drawLines(reflectLines, paint);
        }
    }
}
