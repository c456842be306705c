/*
 * Wraps a call to AudioController.handleScreenOff in a Runnable that holds the controller, so the
 * call can be posted and run later.
 */
package com.prisario.mediaplayer.player.module;

/**
 * Runs AudioController.handleScreenOff on the main thread.
 */
class ScreenOffPauseRunnable implements Runnable {
    final AudioController controller;

    ScreenOffPauseRunnable(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.handleScreenOff();
    }
}
