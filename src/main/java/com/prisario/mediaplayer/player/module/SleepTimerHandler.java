/*
 * Drives the sleep countdown on the given looper. Each message computes the time left, and while
 * it is positive dispatches STATE_RUNNING and schedules the next message one second later.
 */
package com.prisario.mediaplayer.player.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.media3.SettingManager;

class SleepTimerHandler extends Handler {
   
   final SleepTimerController owner;
   
   SleepTimerHandler(SleepTimerController sleepTimerController, Looper myLooper) {
      super(myLooper);
      owner = sleepTimerController;
   }
   
   @Override
   public void handleMessage(Message msg) {
      long remainingTime = owner.endTimeMillis - SystemClock.elapsedRealtime();
      // Example: with 2500 ms left, ticks report roughly 2500, 1500 and 500 before expiry is
      // handled.
      if (remainingTime > 0) {
         owner.dispatchState(SleepTimerController.STATE_RUNNING, remainingTime);
         sendEmptyMessageDelayed(0, 1000);
      } else if (SettingManager.getInstance().isStopAfterCurrentTrack() && AudioController.getInstance().isPlaying()) {
         owner.dispatchState(SleepTimerController.STATE_FINISHING, 0);
         AudioController.getInstance().enableSleepAfterTrack();
      } else {
         owner.onSleepTimeUp();
      }
   }
}
