package com.prisario.mediaplayer.player.module;

import java.util.List;

/**
 * Defers owner.setPlaylist(items, startIndex, playMode). The list is held by reference, so changes
 * made before run are seen.
 */
class ListRangeRunnable implements Runnable {
    final AudioController owner;

    final List items;
    final int startIndex;
    final int playMode;

    ListRangeRunnable(AudioController paramAudioController, List items, int paramInt1, int paramInt2) {
        this.owner = paramAudioController;
        this.items = items;
        this.startIndex = paramInt1;
        this.playMode = paramInt2;
    }

    public void run() {
        owner.setPlaylist(items, startIndex, playMode);
    }
}
