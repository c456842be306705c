/*
 * Runs on its own thread: it refreshes AudioController's notification, then runs
 * ScreenLockController's screen-off handling with the receiver's controller and the given context.
 */
package com.prisario.mediaplayer.player.module;

import android.content.Context;

class ServiceStartThread extends Thread {
   final ScreenOffReceiver owner;
   final Context context;

   ServiceStartThread(ScreenOffReceiver screenOffReceiver, Context context) {
      owner = screenOffReceiver;
      this.context = context;
   }

   @Override
   public void run() {
      AudioController.getInstance().updateNotification(false);
      ScreenLockController.onScreenOff(owner.controller, context);
   }
}
