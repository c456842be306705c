/*
 * Defers owner.updateItem(item, callback) until run executes, passing the item and callback fixed
 * at construction.
 */
package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

class ItemActionRunnable implements Runnable {
    final AudioController owner;
    final MediaItem item;

    final ItemPairAction callback;

    ItemActionRunnable(AudioController owner, MediaItem item, ItemPairAction callback) {
        this.owner = owner;
        this.item = item;
        this.callback = callback;
    }

    public void run() {
        owner.updateItem(item, callback);
    }
}
