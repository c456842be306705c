/*
 * Runs after the last fast-forward tap. It resets the tap count, start position and first-tap
 * flag, then fades the oval to 0.1 alpha over 300 ms before the listener hides the overlay.
 */
package com.prisario.music.model.video;

class FastForwardHideRunnable implements Runnable {
    final FastForwardOverlay owner;

    FastForwardHideRunnable(FastForwardOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fastForwardCount = 0;
        owner.startPosition = 0;
        owner.first = true;
        owner.ovalView.animate()
                .alpha(0.1F)
                .setDuration(300)
                .setListener(new FastForwardFadeListener(this));
    }
}
