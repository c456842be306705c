package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Copies only the album artwork path from source to target; both must be MediaItem.
 */
class MediaItemKeyCopier implements ItemPairAction {
    MediaItemKeyCopier(AudioController owner) {
    }

    public void apply(Object target, Object source) {
        ((MediaItem) target).setAlbumNetPath(((MediaItem) source).getAlbumNetPath());
    }
}
