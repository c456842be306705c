/*
 * Lets StepSeekBar report progress steps and the start and end of a drag.
 */
package com.prisario.mediaplayer.view;

/**
 * Callbacks of StepSeekBar: progress changes (always a multiple of its step size) and the start
 * (true) and end (false) of a drag.
 */
public interface OnStepSeekBarChangeListener {
    void onProgressChanged(StepSeekBar seekBar, int progress);

    /**
     * Called with true on touch-down and with false on release.
     */
    void onTrackingChanged(StepSeekBar seekBar, boolean tracking);
}
