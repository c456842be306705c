package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Copies only the album artwork path from source to target; both must be MediaItem.
 */
class MediaItemKeyCopier implements ItemPairAction {
    MediaItemKeyCopier(AudioController paramAudioController) {
    }

    public void apply(Object paramObject1, Object paramObject2) {
        ((MediaItem) paramObject1).setAlbumNetPath(((MediaItem) paramObject2).getAlbumNetPath());
    }
}
