/*
 * Draws an audio waveform as vertical bars, each with a small falling peak marker above it. The
 * visualizer pushes raw bytes through onWaveformData, which stores them under dataLock. onDraw
 * takes the current array, scales it to the view height, moves the peaks and paints them. The
 * column count and peak arrays come from the view width in onSizeChanged. A refresh task is posted
 * when the view is attached and removed when it is detached.
 */
package com.prisario.videoplayer.mode.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import common.lib.util.DensityUtils;

public class VisualizerView extends View implements VisualizerListener {
    private Paint paint;
    private AudioVisualizer visualizer;
    //渲染的小块数量
    private int columnCount;
    //小块宽度
    private int spacing = 5;
    //波形数据
    private int[] waveform;
    //小块浮动的数值
    private int[] peaks;
    //小块移动的速度
    private int[] peakSpeeds;
    //小块移动的加速度
    private int gravity = 1;
    //数据同步锁
    private final Object dataLock = new Object();
    //刷新事件
    private Runnable refreshTask = new VisualizerRefreshTask(this);

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(spacing);
        spacing = DensityUtils.dpToPx(context, 5);
    }

    protected void onDraw(Canvas paramCanvas) {
        int[] wave = null;
        //复制数据
        int[] buffer=getWaveform();
        if (buffer != null && columnCount > 0) {
            wave = Arrays.copyOf(buffer, columnCount);
        }
        if (wave != null && visualizer != null && peaks != null) {
            //按视图高度计算增益
            int gain = (getHeight() - spacing * 2) / 128;
            if (gain<=0){
                gain=1;
            }
            //浮动音乐声波Y轴值
            int waveLength = wave.length;
            for (int i = 0; i < waveLength; i++) {
                wave[i] = wave[i] * gain;
            }
            //移动浮点小块
            for (int i = 0; i < waveLength; i++) {
                int peakSpeed = peakSpeeds[i];
                // The peak falls by speed squared times gravity over 2, with integer division.
                // Speeds 0, 1, 2, 3 give drops of 0, 0, 2, 4, and the speed grows by one each
                // frame.
                peaks[i] -= peakSpeed * peakSpeed * gravity / 2;
                peakSpeeds[i] = peakSpeed + 1;
                // If a falling peak reaches its bar, it rests spacing above the bar top and its
                // speed resets.
                if (peaks[i] <= wave[i] + spacing) {
                    peaks[i] = wave[i] + spacing;
                    peakSpeeds[i] = 0;
                }
            }

        } else {
            wave = null;
        }
        if (visualizer != null && visualizer.isActive() && wave != null) {
            // Rotating 180 degrees about the center puts y = 0 at the bottom, so bars grow upward.
            // The rotation is undone afterward so later drawing is not affected.
            paramCanvas.rotate(180, getWidth()/2F,getHeight()/2F);
            //绘制起始坐标,小块宽度为spacing*2
            float init = (getWidth() - (columnCount * 2 - 1) * spacing) / 2F;
            for (int i = 0; i < columnCount; i++) {
                //绘制浮动的小块
                paramCanvas.drawPoint(init, peaks[i], paint);
                //绘制长条
                paramCanvas.drawLine(init, wave[i], init, 0, paint);
                init += spacing * 2;
            }
            paramCanvas.rotate(-180,getWidth()/2F,getHeight()/2F);
        }
    }

    private int[] getWaveform() {
        synchronized (dataLock) {
            return waveform;
        }
    }

    private void updateWaveform(byte[] waveform) {
        synchronized (dataLock) {
            if (waveform != null) {
                // Builds a fresh array of columnCount values from the absolute first bytes.
                // Columns past the input length stay 0.
                this.waveform = new int[columnCount];
                int length = waveform.length;
                for (int i = 0; i < columnCount; i++) {
                    if (i < length) {
                        this.waveform[i] = Math.abs(waveform[i]);
                    }
                }
            } else {
                this.waveform = null;
            }
        }
    }

    public void setVisualizer(AudioVisualizer visualizer) {
        this.visualizer = visualizer;
        visualizer.setListener(this);
    }

    @Override
    public void onWaveformData(byte[] waveform) {
        updateWaveform(waveform);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshTask);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One column per two spacings of width; with width 1080 and spacing 15, that gives 36
        // columns. The peak arrays are reallocated to match, so the old peaks are discarded.
        columnCount = w / (spacing * 2);
        peaks = new int[columnCount];
        peakSpeeds = new int[columnCount];
    }
}
