/*
 * Delegates the whole copy to MediaItem.copyFrom, with target taking the values of source.
 */
package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.entity.MediaItem;

class MediaItemTitleCopier implements ItemPairAction {
    MediaItemTitleCopier(AudioController owner) {
    }

    public void apply(Object target, Object source) {
        ((MediaItem) target).copyFrom((MediaItem) source);
    }
}
