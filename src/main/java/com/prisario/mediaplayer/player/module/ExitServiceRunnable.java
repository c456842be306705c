/*
 * Starts MusicPlayService with the exit action, using the owner's context as read when run
 * executes.
 */
package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.service.MusicPlayService;

class ExitServiceRunnable implements Runnable {
    final AudioController owner;

    ExitServiceRunnable(AudioController owner) {
        this.owner = owner;
    }

    public void run() {
        MusicPlayService.startWithAction(owner.context, "opraton_action_exit");
    }
}
