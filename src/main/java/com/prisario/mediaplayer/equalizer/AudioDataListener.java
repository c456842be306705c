/*
 * Callback contract through which EqualizerHelper pushes each capture and every playback change.
 */
package com.prisario.mediaplayer.equalizer;

/**
 * Receives the captured audio of the player (EqualizerHelper): waveform and FFT magnitudes, each
 * value 0..1, and play/pause changes.
 */
public interface AudioDataListener {
    void onDataCapture(float[] waveform, float[] fft);

    /**
     * pause is the negation of the player's playing flag.
     */
    void onPlayStateChanged(boolean pause);
}
