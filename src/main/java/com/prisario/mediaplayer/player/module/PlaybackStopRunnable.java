/*
 * Defers a call to owner.startPlayback() until run executes.
 */
package com.prisario.mediaplayer.player.module;

class PlaybackStopRunnable implements Runnable {
    final AudioController owner;

    PlaybackStopRunnable(AudioController owner) {
        this.owner = owner;
    }

    public void run() {
        owner.startPlayback();
    }
}
