/*
 * Callbacks a SeekBar uses to report the start and end of a touch and each progress change,
 * whether made by the user or set in code.
 */
package com.prisario.music.view;

/**
 * Receives touch and progress changes of a SeekBar.
 */
public interface SeekBarChangeListener {

    void onStartTrackingTouch(SeekBar seekBar);

    /**
     * @param fromUser true when the change comes from the user's touch, false for setProgress
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(SeekBar seekBar);
}
