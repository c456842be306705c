/*
 * Defers owner.collectFavorites(items); the list is held by reference and read only when run
 * executes.
 */
package com.prisario.mediaplayer.player.module;

import java.util.List;

class ListAddRunnable implements Runnable {
    final AudioController owner;
    final List items;

    ListAddRunnable(AudioController owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        owner.collectFavorites(items);
    }
}
