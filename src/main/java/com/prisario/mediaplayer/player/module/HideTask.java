/*
 * Stops any fade and pauses at once, leaving master volume where the cancelled fade left it.
 */
package com.prisario.mediaplayer.player.module;

import app.player.bass.BassPlayer;

class HideTask implements Runnable {
   
   final FadeAnimator owner;
   
   HideTask(FadeAnimator fadeAnimator) {
      owner = fadeAnimator;
   }
   
   @Override
   public void run() {
      FadeAnimator.cancelAnimators(owner);
      if (owner.callback != null) {
         ((BassPlayer) owner.callback).pause();
      }
   }
}
