/*
 * The list is read only when run executes, so whatever it contains at that moment is what
 * updateQueueItems receives.
 */
package com.prisario.mediaplayer.player.module;

import java.util.List;

/**
 * Defers owner.updateQueueItems(items), holding the list by reference.
 */
class ListPlayRunnable implements Runnable {
    final AudioController owner;

    final List items;

    ListPlayRunnable(AudioController owner, List data) {
        this.owner = owner;
        this.items = data;
    }

    public void run() {
        owner.updateQueueItems(items);
    }
}
