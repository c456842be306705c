package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Defers owner.updateItem(item, callback). Item and callback are held by reference until run.
 */
class ItemActionRunnable implements Runnable {
    final AudioController owner;
    final MediaItem item;

    final ItemPairAction callback;

    ItemActionRunnable(AudioController paramAudioController, MediaItem paramMediaItem, ItemPairAction paramItemPairAction) {
        this.owner = paramAudioController;
        this.item = paramMediaItem;
        this.callback = paramItemPairAction;
    }

    public void run() {
        owner.updateItem(item, callback);
    }
}
