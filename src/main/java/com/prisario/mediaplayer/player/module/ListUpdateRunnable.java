/*
 * The list is read only when run executes, so its contents at that moment are what removeItems
 * receives.
 */
package com.prisario.mediaplayer.player.module;

import java.util.List;

/**
 * Defers owner.removeItems(items), holding the list by reference.
 */
class ListUpdateRunnable implements Runnable {
    final AudioController owner;
    final List items;

    ListUpdateRunnable(AudioController owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        owner.removeItems(items);
    }
}
