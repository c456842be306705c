/*
 * Runnable that hides its VolumeTipView; changeVolume posts it 700 ms after every change.
 */
package com.prisario.music.model.video;

class VolumeHideTask implements Runnable {
    final VolumeTipView owner;

    VolumeHideTask(VolumeTipView host) {
        this.owner = host;
    }

    @Override
    public void run() {
        this.owner.hide();
    }
}
