/*
 * Draws the audio level as a row of segmented vertical bars, each with a small floating peak cap
 * and a faint mirrored reflection below. layout sizes the bar count and three regions from the
 * view bounds and must run before drawing. onDataCapture turns samples into per-bar levels,
 * segment counts and peak positions, and onDraw paints from those arrays. The peak array, scratch
 * and refreshTask are shared with BarRefreshTask, which keeps calling onDataCapture with silent
 * input while paused so the peaks fall back down.
 */
package com.prisario.music.model.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.media.util.MediaUtils;

public class BarRenderer implements Renderer {
    private int barCount;
    private float[] levels;
    /**
     * Per-bar y of each peak cap's bottom edge in view pixels; it carries the falling position
     * from one frame to the next and is read by BarRefreshTask.
     */
    int[] peakTops;
    /**
     * Number of segments drawn upward for each bar, never less than 1.
     */
    private int[] leftSegments;
    /**
     * Number of segments drawn downward in each bar's reflection, never less than 1.
     */
    private int[] rightSegments;
    /**
     * Frames each peak has been falling; 0 while it rests on its bar.
     */
    private int[] peakFallFrames;

    private int barGap, segmentGap, barWidth, segmentHeight, reflectionGap, peakHeight, peakOffset;
    private float gapOffset;
    private Paint paint;
    /**
     * Passed as both sample arrays during layout and refresh; its single element stays 0 because
     * it is only ever read, so it stands for silence.
     */
    final float[] scratch = new float[1];
    VisualizerView view;
    Runnable refreshTask;
    /**
     * Its bottom equals the rest line of a peak over a one-segment bar, because gapOffset equals
     * segmentHeight; BarRefreshTask compares the peaks against it.
     */
    RectF topArea;
    private RectF barArea;
    private RectF reflectArea;

    public BarRenderer(VisualizerView view) {
        this.refreshTask = new BarRefreshTask(this);
        this.view = view;
        barGap = MediaUtils.dpToPx(view.getContext(), 2f);
        segmentGap = MediaUtils.dpToPx(view.getContext(), 2f);
        barWidth = MediaUtils.dpToPx(view.getContext(), 16f);
        segmentHeight = MediaUtils.dpToPx(view.getContext(), 6f);
        // The reflection gap equals one segment's height, the peak cap is as tall as a segment
        // gap, and it floats two cap heights above its bar.
        reflectionGap = segmentHeight;
        peakHeight = segmentGap;
        peakOffset = peakHeight * 2;
        gapOffset = reflectionGap;
        topArea = new RectF();
        barArea = new RectF();
        reflectArea = new RectF();
        drawRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth((float) barWidth);
    }

    @Override
    public void onPlayStateChanged(boolean paused) {
        if(!paused) {
            // Playing cancels the fall loop, as new audio moves the bars, and pausing starts it
            // after 120 ms.
            view.removeCallbacks(refreshTask);
        } else {
            view.postDelayed(refreshTask, 120);
        }
    }

    @Override
    public void onDataCapture(float[] rawBytes, float[] fftBytes) {
        // The per-bar arrays are reallocated only when barCount has changed, which happens after
        // layout.
        if (this.levels == null || this.levels.length != this.barCount) {
            this.levels = new float[this.barCount];
        }
        int rawLength = rawBytes.length;
        if (rawLength > 10) {
            // Overall loudness is added to every bar: with the first six samples averaging 0.5,
            // base is 0.1, and a sample of 0.5 gives min(0.75, 1) * 0.8 + 0.1 = 0.7.
            float base = ((rawBytes[0] + rawBytes[1] + rawBytes[2] + rawBytes[3] + rawBytes[4] + rawBytes[5]) / 6f) * 0.2f;
            for (int i = 0; i < this.barCount; i++) {
                // Bars read samples starting at index 10, wrapping around when there are more bars
                // than samples.
                this.levels[i] = (Math.min(rawBytes[(i + 10) % rawLength] * 1.5f, 1f) * 0.8f) + base;
            }
            VisualizerUtils.smooth(this.levels, 1);
        } else {
            // Short inputs such as the one-element scratch array are copied cyclically, so silence
            // gives every bar a level of 0.
            for (int i = 0; i < this.barCount; i++) {
                this.levels[i] = rawBytes[i % rawLength];
            }
        }

        float[] levels = this.levels;
        if (this.peakTops == null || this.peakTops.length != this.barCount) {
            this.peakTops = new int[this.barCount];
        }
        int[] peakTops = this.peakTops;
        if (this.leftSegments == null || this.leftSegments.length != this.barCount) {
            this.leftSegments = new int[this.barCount];
        }
        int[] leftSegments = this.leftSegments;
        if (this.rightSegments == null || this.rightSegments.length != this.barCount) {
            this.rightSegments = new int[this.barCount];
        }
        int[] rightSegments = this.rightSegments;
        if (this.peakFallFrames == null || this.peakFallFrames.length != this.barCount) {
            this.peakFallFrames = new int[this.barCount];
        }
        int[] peakFallFrames = this.peakFallFrames;


        int leftSegmentCount;
        int rightSegmentCount;
        float leftPeak, rightPeak;
        int fallFrames;
        float peakTop;
        for (int i = 0; i < this.barCount; i++) {
            // n segments span n*segmentHeight + (n-1)*segmentGap pixels, and solving for n gives
            // this count; for example height 200, level 0.5, gap 2 and segment 6 give (100 + 2) /
            // 8 = 12.75, so 12 segments and a 94 px stack.
            leftSegmentCount = Math.max(1, (int) ((barArea.height() * levels[i] + segmentGap) / (segmentGap + segmentHeight)));
            leftPeak = (leftSegmentCount - 1) * segmentGap + leftSegmentCount * segmentHeight;
            rightSegmentCount = Math.max(1, (int) ((reflectArea.height() * levels[i] + segmentGap) / (segmentGap + segmentHeight)));
            // the peak falls with growing speed until it rests on the bar again
            fallFrames = peakFallFrames[i];
            // The two quadratic terms leave peakTops[i] + 3*(2f - 1) for f > 1, so the step grows
            // by 6 px each frame: 3 at f = 1, 9 at f = 2, 15 at f = 3.
            rightPeak = peakTops[i] + (0.5f * 6f * (fallFrames * fallFrames));
            rightPeak = fallFrames > 1 ? (rightPeak - (0.5f * 6f * ((fallFrames - 1) * (fallFrames - 1)))) : rightPeak;
            peakTop = barArea.bottom - leftPeak - (float) peakOffset;
            // A zero position, as in a freshly allocated array, or a peak below its rest line
            // snaps onto the bar and restarts its fall count; otherwise the fall continues.
            if (rightPeak == 0 || rightPeak > peakTop) {
                rightPeak = peakTop;
                peakFallFrames[i] = 0;
            } else {
                ++peakFallFrames[i];
            }
            peakTops[i] = (int) rightPeak;
            leftSegments[i] = leftSegmentCount;
            rightSegments[i] = rightSegmentCount;
        }
    }

    @Override
    public void layout(Rect bound) {
        LinearGradient bmp = new LinearGradient(bound.left, 0, bound.right, 0,new int[]{-389361, -664547, -15701938},new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(bmp);
        // Scaling by 10 and then integer-dividing by 10 floors the ratio: width 1000, gap 2 and
        // bar 16 give 1002 / 18 = 55.67, so 55 bars.
        this.barCount = ((int) ((float) (bound.width() + barGap) / (barGap + barWidth) * 10f)) / 10;
        // The bars get the upper three quarters of the bounds and the reflection gets the rest.
        float top = bound.top + bound.height() * 0.75f;
        // Centers the row horizontally; with the numbers above, the leftover is 1000 - 880 - 108 =
        // 12, giving a 6 px margin on each side.
        float left = bound.left + ((bound.width() - barWidth * barCount - barGap * (barCount - 1)) / 2f);
        this.reflectArea.set(left, top + reflectionGap / 2f, bound.right, bound.bottom);
        float topAreaHeight = top - reflectionGap / 2f - peakOffset - gapOffset;
        this.topArea.set(left, bound.top, bound.right, topAreaHeight);
        // barArea leaves room above it for a peak cap and its offset, so the peak of a full-height
        // bar still fits inside the bounds.
        this.barArea.set(left, bound.top + peakHeight + peakOffset, bound.right, top - reflectionGap / 2f);
        // Builds minimum bars and peaks from silent input so something can be drawn before the
        // first audio arrives.
        onDataCapture(scratch, scratch);
    }

    @Override
    public void stop() {
        // Removing the pending task ends this renderer's fall loop, for example when the view
        // replaces it.
        view.removeCallbacks(refreshTask);
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * One rectangle reused for every shape, so onDraw allocates nothing per frame.
     */
    private final RectF drawRect;

    @Override
    public void onDraw(Canvas canvas) {
        if (peakTops != null) {
            paint.setAlpha(0xFF);
            int top;
            for (int i = 0; i < barCount; i++) {
                top = peakTops[i];
                drawRect.left = barArea.left + (float) ((barWidth + barGap) * i);
                drawRect.right = drawRect.left + barWidth;
                drawRect.bottom = top;
                drawRect.top = top - peakHeight;
                canvas.drawRoundRect(drawRect, 2, 2, paint);
            }
        }

        if (leftSegments != null) {
            paint.setAlpha(255);
            int count;
            for (int i = 0; i < barCount; i++) {
                count = leftSegments[i];
                drawRect.left = barArea.left + (float) ((barWidth + barGap) * i);
                drawRect.right = drawRect.left + barWidth;
                for (int seg = 0; seg < count; seg++) {
                    // Segments stack upward from barArea.bottom, one segment-plus-gap step at a
                    // time.
                    drawRect.bottom = barArea.bottom - (segmentHeight + segmentGap) * seg;
                    drawRect.top = drawRect.bottom - segmentHeight;
                    canvas.drawRoundRect(drawRect, 2, 2, paint);
                }
            }
        }

        if (rightSegments != null) {
            // Roughly 30% opacity for the mirrored segments, which grow downward from
            // reflectArea.top.
            paint.setAlpha(77);
            int count;
            for (int i = 0; i < barCount; i++) {
                count = rightSegments[i];
                drawRect.left = reflectArea.left + (float) ((barWidth + barGap) * i);
                drawRect.right = drawRect.left + barWidth;
                for (int seg = 0; seg < count; seg++) {
                    drawRect.top = reflectArea.top + (segmentHeight + segmentGap) * seg;
                    drawRect.bottom = drawRect.top + segmentHeight;
                    canvas.drawRoundRect(drawRect, 2, 2, paint);
                }
            }
        }
    }
}
