package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Copies only the favorite flag from source to target; both must be MediaItem.
 */
class MediaItemDurationCopier implements ItemPairAction {
    MediaItemDurationCopier(AudioController paramAudioController) {
    }

    public void apply(Object paramObject1, Object paramObject2) {
        ((MediaItem) paramObject1).setFavorite(((MediaItem) paramObject2).isFavorite());
    }
}
