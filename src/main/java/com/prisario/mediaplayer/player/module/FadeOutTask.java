/*
 * Cancels any fade in progress. With animation on, it ramps master volume from 1 to 0 over 1500 ms
 * on a decelerating curve, and FadeAnimator pauses when the ramp ends. With animation off, it
 * pauses at once without touching volume.
 */
package com.prisario.mediaplayer.player.module;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import app.player.bass.BassPlayer;

class FadeOutTask implements Runnable {
   
   final FadeAnimator owner;
   
   FadeOutTask(FadeAnimator fadeAnimator) {
      owner = fadeAnimator;
   }
   
   @Override
   public void run() {
      FadeAnimator.cancelAnimators(owner);
      if (owner.animated) {
         owner.fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
         owner.fadeOutAnimator.setDuration(1500);
         owner.fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
         owner.fadeOutAnimator.addUpdateListener(owner);
         owner.fadeOutAnimator.addListener(owner);
         owner.fadeOutAnimator.start();
      } else {
         if (owner.callback != null) {
            ((BassPlayer) owner.callback).pause();
         }
      }
   }
}
