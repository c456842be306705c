package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Same as MediaItemPathCopier: target.copyFrom(source); both must be MediaItem.
 */
class MediaItemTitleCopier implements ItemPairAction {
    MediaItemTitleCopier(AudioController paramAudioController) {
    }

    public void apply(Object paramObject1, Object paramObject2) {
        ((MediaItem) paramObject1).copyFrom((MediaItem) paramObject2);
    }
}
