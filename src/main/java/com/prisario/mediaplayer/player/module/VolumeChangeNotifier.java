/*
 * When run, reads the music stream volume from AudioHelper and posts it as a CountHolder on the
 * main-thread bus.
 */
package com.prisario.mediaplayer.player.module;

import app.bus.MainThreadBus;
import app.util.holder.CountHolder;

class VolumeChangeNotifier implements Runnable {
    final AudioHelper engine;

    VolumeChangeNotifier(AudioHelper engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        MainThreadBus.getInstance().post(new CountHolder(engine.getCurrentVolume()));
    }
}
