/*
 * Cancels any fade in progress. With animation on, it ramps master volume from 0 to 1 over 1500 ms
 * on an accelerating curve. With animation off, it restores full volume and plays at once.
 */
package com.prisario.mediaplayer.player.module;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import app.player.bass.BassPlayer;

class FadeInTask implements Runnable {
   
   final FadeAnimator owner;
   
   FadeInTask(FadeAnimator fadeAnimator) {
      owner = fadeAnimator;
   }
   
   @Override
   public void run() {
      FadeAnimator.cancelAnimators(owner);
      if (owner.animated) {
         owner.fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
         owner.fadeInAnimator.setDuration(1500);
         owner.fadeInAnimator.setInterpolator(new AccelerateInterpolator());
         // Registering the owner for lifecycle events matters, since FadeAnimator.onAnimationStart
         // is where play is called.
         owner.fadeInAnimator.addUpdateListener(owner);
         owner.fadeInAnimator.addListener(owner);
         owner.fadeInAnimator.start();
      } else {
         if (owner.callback != null) {
            // A fade-out cancelled midway leaves the volume partial while still playing.
            ((BassPlayer) owner.callback).setMasterVolume(1f);
            ((BassPlayer) owner.callback).play();
         }
      }
      
   }
}
