/*
 * Clears the rewind step count, base position and first-run flag, then fades the oval to 0.1 alpha
 * over 250 ms before the listener hides the overlay.
 */
package com.prisario.music.model.video;

class RewindHideRunnable implements Runnable {
    final RewindOverlay owner;

    RewindHideRunnable(RewindOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rewindStep = 0;
        owner.basePosition = 0;
        owner.firstRun = true;
        owner.ovalView.animate()
                .alpha(0.1f)
                .setDuration(250)
                .setListener(new RewindFadeListener(this));
    }
}
