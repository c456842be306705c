/*
 * Scales one star view around its center for the given duration, and attaches a
 * StarAnimationListener that handles the selected state and the follow-up pulse.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class StarAnimationStarter implements Runnable {
    final RateBar owner;
    final int duration;
    final View target;

    StarAnimationStarter(RateBar owner, int duration, View target) {
        this.owner = owner;
        this.duration = duration;
        this.target = target;
    }

    @Override
    public void run() {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // PulseInterpolator reaches 1 at the midpoint and -0.5 at the end, so the scale runs 1.0
        // to 1.5 and then down to 0.75.
        anim.setInterpolator(new PulseInterpolator());
        anim.setDuration(duration);
        anim.setAnimationListener(new StarAnimationListener(this));
        target.startAnimation(anim);
    }
}
