/*
 * Carries a sleep-timer state and time, and replays them into SleepTimerController.dispatchState
 * when the Dispatcher runs it.
 */
package com.prisario.mediaplayer.player.module;

class DispatchTask implements Runnable {
   
   final SleepTimerController owner;
   
   final int state;
   
   final long time;
   
   DispatchTask(SleepTimerController sleepTimerController, int confirmExitDialog, long lastPressTime) {
      owner = sleepTimerController;
      state = confirmExitDialog;
      time = lastPressTime;
   }
   
   @Override
   public void run() {
      owner.dispatchState(state, time);
   }
}
