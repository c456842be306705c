package com.prisario.mediaplayer.player.module;

import java.util.List;

/**
 * Defers owner.removeItems(items), holding the list by reference.
 */
class ListUpdateRunnable implements Runnable {
    final AudioController owner;
    final List items;

    ListUpdateRunnable(AudioController paramAudioController, List paramList) {
        this.owner = paramAudioController;
        this.items = paramList;
    }

    public void run() {
        owner.removeItems(items);
    }
}
