package com.prisario.mediaplayer.player.module;

import app.player.bass.BassPlayer;

/**
 * Cancels any running fade and resumes playback at once, with no volume ramp.
 */
class ShowTask implements Runnable {
   
   final FadeAnimator owner;
   
   ShowTask(FadeAnimator fadeAnimator) {
      owner = fadeAnimator;
   }
   
   @Override
   public void run() {
      FadeAnimator.cancelAnimators(owner);
      if (owner.callback != null) {
         ((BassPlayer) owner.callback).play();
      }
      
   }
}
