/*
 * Copies the lyric-file path from the source MediaItem onto the target when applied as an
 * ItemPairAction; both arguments are cast to MediaItem, so any other type throws
 * ClassCastException.
 */
package com.prisario.mediaplayer.player.floating;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.ItemPairAction;

class FloatingMediaItemSync implements ItemPairAction {
    final FloatPlayerView floatingLayout;

    FloatingMediaItemSync(FloatPlayerView floatingLayout) {
        this.floatingLayout = floatingLayout;
    }

    @Override
    public void apply(Object target, Object source) {
        ((MediaItem) target).setLrcPath(((MediaItem) source).getLrcPath());
    }
}
