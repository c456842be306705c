/*
 * Finishes the rewind fade. When the oval's alpha animation ends, it stops the rewind frame
 * animation if one is present and hides the overlay that owns the runnable.
 */
package com.prisario.music.model.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RewindFadeListener extends AnimatorListenerAdapter {
    final RewindHideRunnable owner;

    RewindFadeListener(RewindHideRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (owner.owner.rewindAnimation != null) {
            owner.owner.rewindAnimation.stop();
        }
        owner.owner.hide();
    }
}
