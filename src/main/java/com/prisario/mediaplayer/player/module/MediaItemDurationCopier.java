/*
 * Copies only the favorite flag from source to target; both arguments are cast to MediaItem.
 */
package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

class MediaItemDurationCopier implements ItemPairAction {
    MediaItemDurationCopier(AudioController owner) {
    }

    public void apply(Object target, Object source) {
        ((MediaItem) target).setFavorite(((MediaItem) source).isFavorite());
    }
}
