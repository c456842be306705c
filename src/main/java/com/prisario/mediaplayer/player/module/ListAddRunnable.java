package com.prisario.mediaplayer.player.module;

import java.util.List;

/**
 * Defers owner.collectFavorites(items), holding the list by reference.
 */
class ListAddRunnable implements Runnable {
    final AudioController owner;
    final List items;

    ListAddRunnable(AudioController paramAudioController, List paramList) {
        this.owner = paramAudioController;
        this.items = paramList;
    }

    public void run() {
        owner.collectFavorites(items);
    }
}
