/*
 * Runnable posted by the continue-play overlay that simply hides it when its delay runs out.
 */
package com.prisario.music.model.video;

/**
 * Handles auto-hide of the continue-or-restart overlay.
 */
class ContinuePlayHideRunnable implements Runnable {
    final ContinuePlayOverlay owner;

    ContinuePlayHideRunnable(ContinuePlayOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hide();
    }
}
