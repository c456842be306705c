/*
 * Animation listener for one star's pulse. It marks the star selected while the pulse runs and
 * clears that state when it ends. When the star with id 4 finishes, it starts an endless pulse on
 * the owner's dotView.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lb.library.AnimationListenerAdapter;

class StarAnimationListener extends AnimationListenerAdapter {
    final StarAnimationStarter holder;

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.target.setSelected(false);
        // After the last star finishes, keep pulsing the hint view.
        if (holder.target.getId() == 4) {
            View dotView = holder.owner.dotView;
            ScaleAnimation pulse = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Repeats forever, reversing each cycle, so the view shrinks to 80% and grows back,
            // taking 300 ms each way.
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setDuration(300);
            pulse.setInterpolator(new AccelerateInterpolator());
            dotView.startAnimation(pulse);
        }
    }

    StarAnimationListener(StarAnimationStarter holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The selected state lasts exactly as long as the pulse.
        holder.target.setSelected(true);
    }
}
