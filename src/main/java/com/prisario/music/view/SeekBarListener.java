/*
 * A single callback that reports the progress of a RotateCircleView as it is turned.
 */
package com.prisario.music.view;

/**
 * Receives the progress of a RotateCircleView while it is turned.
 */
public interface SeekBarListener {

    void onRotateChanged(RotateCircleView view, int progress);
}
