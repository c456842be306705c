/*
 * Fades a BassPlayer's master volume in or out, and plays or pauses it around the fade. Each
 * public call posts a task to the Dispatcher instead of acting on the caller's thread, and each
 * task first cancels any running fade. The class listens to its own animators: each update sets
 * the animated value as master volume, the start of a fade-in calls play, and the end of a
 * fade-out calls pause. The callback must be a BassPlayer, since every use casts it.
 */
package com.prisario.mediaplayer.player.module;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.lb.library.Dispatcher;

import app.player.bass.BassPlayer;

public class FadeAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    AnimationCallback callback;
    /**
     * When false, fadeIn and fadeOut switch playback at once, without an animator.
     */
    boolean animated;
    ValueAnimator fadeInAnimator;
    ValueAnimator fadeOutAnimator;

    public FadeAnimator(AnimationCallback callback2) {
        callback = callback2;
    }

    public void hide() {
        Dispatcher.getInstance().post(new HideTask(this));
    }

    public void show() {
        Dispatcher.getInstance().post(new ShowTask(this));
    }

    public void fadeOut() {
        Dispatcher.getInstance().post(new FadeOutTask(this));
    }

    public void fadeIn() {
        Dispatcher.getInstance().post(new FadeInTask(this));
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Listeners are removed before cancel. Otherwise Android's cancel would still call
     * onAnimationEnd, which pauses after a fade-out. Nulling the fields stops the identity checks
     * in the callbacks from matching old animators.
     */
    static void cancelAnimators(FadeAnimator fadeAnimator) {
        if (fadeAnimator.fadeInAnimator != null) {
            fadeAnimator.fadeInAnimator.removeAllUpdateListeners();
            fadeAnimator.fadeInAnimator.removeAllListeners();
            fadeAnimator.fadeInAnimator.cancel();
            fadeAnimator.fadeInAnimator = null;
        }
        if (fadeAnimator.fadeOutAnimator != null) {
            fadeAnimator.fadeOutAnimator.removeAllUpdateListeners();
            fadeAnimator.fadeOutAnimator.removeAllListeners();
            fadeAnimator.fadeOutAnimator.cancel();
            fadeAnimator.fadeOutAnimator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (callback != null) {
            float volume = (Float) animation.getAnimatedValue();
            ((BassPlayer) callback).setMasterVolume(volume);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The identity check means a fade-in ending does not pause; only a fade-out that runs to
        // the end does.
        if (callback != null && animation == fadeOutAnimator) {
            ((BassPlayer) callback).pause();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (callback != null && animation == fadeInAnimator) {
            ((BassPlayer) callback).play();
        }
    }
}
