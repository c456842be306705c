package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Applies target.copyFrom(source); both must be MediaItem.
 */
class MediaItemPathCopier implements ItemPairAction {
    MediaItemPathCopier(AudioController paramAudioController) {
    }

    public void apply(Object paramObject1, Object paramObject2) {
        ((MediaItem) paramObject1).copyFrom((MediaItem) paramObject2);
    }
}
