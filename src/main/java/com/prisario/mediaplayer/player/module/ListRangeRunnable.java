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

    ListRangeRunnable(AudioController owner, List items, int startIndex, int playMode) {
        this.owner = owner;
        this.items = items;
        this.startIndex = startIndex;
        this.playMode = playMode;
    }

    public void run() {
        owner.setPlaylist(items, startIndex, playMode);
    }
}
