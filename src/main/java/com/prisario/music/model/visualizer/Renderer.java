/*
 * Contract for a visualizer style: it receives audio, lays out in bounds, draws, stops animating
 * and reports its type.
 */
package com.prisario.music.model.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.prisario.mediaplayer.equalizer.AudioDataListener;

public interface Renderer extends AudioDataListener {
    public void layout(Rect bounds);

    public void stop();

    int getType();

    void onDraw(Canvas canvas);
}
