/*
 * Starts a new ServiceStartThread for every broadcast it receives, handing it this receiver and
 * the receiving context, so onReceive returns without doing the work itself.
 */
package com.prisario.mediaplayer.player.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ScreenLockController for SCREEN_OFF; the work runs on a ServiceStartThread.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final ScreenLockController controller;

    ScreenOffReceiver(ScreenLockController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ServiceStartThread(this, context).start();
    }
}
