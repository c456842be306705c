package com.prisario.mediaplayer.player.module;

import java.util.List;

/**
 * Defers owner.setPlaylist(items, fromIndex, toIndex). The list is held by reference, so changes
 * made before run are seen.
 */
class ListRangeRunnable implements Runnable {
    final AudioController owner;

    final List items;
    final int fromIndex;
    final int toIndex;

    ListRangeRunnable(AudioController paramAudioController, List items, int paramInt1, int paramInt2) {
        this.owner = paramAudioController;
        this.items = items;
        this.fromIndex = paramInt1;
        this.toIndex = paramInt2;
    }

    public void run() {
        owner.setPlaylist(items, fromIndex, toIndex);
    }
}
