package com.prisario.music.model.video;

/**
 * Auto-hide task for the zoom overlay.
 */
class ZoomHideRunnable implements Runnable {
    final ZoomOverlay owner;

    ZoomHideRunnable(ZoomOverlay owner) {
        this.owner = owner;
    }

    /**
     * Hides the zoom overlay when the delay posted by showText or showScale runs out.
     */
    @Override
    public void run() {
        owner.hide();
    }
}
