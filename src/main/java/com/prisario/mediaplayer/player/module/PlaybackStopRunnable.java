package com.prisario.mediaplayer.player.module;

/**
 * Calls owner.startPlayback() when run, holding owner until then.
 */
class PlaybackStopRunnable implements Runnable {
    final AudioController owner;

    PlaybackStopRunnable(AudioController paramAudioController) {
        this.owner = paramAudioController;
    }

    public void run() {
        owner.startPlayback();
    }
}
