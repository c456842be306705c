/*
 * Ends the fast-forward fade. Once the oval's fade-out finishes, it stops the arrow frame
 * animation if one exists and hides the overlay, which it reaches through the runnable's owner.
 */
package com.prisario.music.model.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FastForwardFadeListener extends AnimatorListenerAdapter {
    final FastForwardHideRunnable owner;

    FastForwardFadeListener(FastForwardHideRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (owner.owner.animation != null) {
            owner.owner.animation.stop();
        }
        owner.owner.hide();
    }
}
