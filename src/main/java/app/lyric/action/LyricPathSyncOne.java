/*
 * Queue-update action that copies the lyric path of source onto target, both cast to MediaItem, so
 * any other type throws ClassCastException.
 */
package app.lyric.action;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.ItemPairAction;

final class LyricPathSyncOne implements ItemPairAction {
    LyricPathSyncOne() {
    }

    @Override // com.prisario.mediaplayer.player.module.ItemPairAction
    public void apply(Object target, Object source) {
        MediaItem targetItem = (MediaItem) target;
        targetItem.setLrcPath(((MediaItem) source).getLrcPath());
    }
}
