/*
 * Callbacks a VolumeSeekBar uses for each volume change, user-made or not, and for touch start and
 * end.
 */
package com.prisario.music.view;

/**
 * Receives the volume and touch changes of a VolumeSeekBar.
 */
public interface VolumeChangeListener {

    void onVolumeChanged(VolumeSeekBar seekBar, int progress, boolean fromUser);

    void onVolumeTouchStart(VolumeSeekBar seekBar);

    void onVolumeTouchEnd(VolumeSeekBar seekBar);
}
