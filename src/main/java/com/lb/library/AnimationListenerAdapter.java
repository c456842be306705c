/*
 * Implements every AnimationListener callback as a no-op, so a subclass or anonymous class
 * overrides only the one it needs, such as onAnimationEnd.
 */
package com.lb.library;

import android.view.animation.Animation;

/**
 * Empty Animation.AnimationListener, so subclasses override only the callbacks they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
