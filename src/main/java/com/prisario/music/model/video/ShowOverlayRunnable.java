/*
 * Runnable that switches the host overlay's activity to full screen, then calls hideControls(true)
 * on that overlay.
 */
package com.prisario.music.model.video;

import app.overlay.SeekBarDrawables;

class ShowOverlayRunnable implements Runnable {
    final VideoOverlayView overlay;

    ShowOverlayRunnable(VideoOverlayView host) {
        this.overlay = host;
    }

    @Override
    public void run() {
        SeekBarDrawables.setFullScreen(this.overlay.activity, true);
        this.overlay.hideControls(true);
    }
}
