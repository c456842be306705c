/*
 * Copies source into target through MediaItem.copyFrom; the casts require both arguments to be
 * MediaItem.
 */
package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

class MediaItemPathCopier implements ItemPairAction {
    MediaItemPathCopier(AudioController owner) {
    }

    public void apply(Object target, Object source) {
        ((MediaItem) target).copyFrom((MediaItem) source);
    }
}
