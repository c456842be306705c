/*
 * Queue-update action for RenameCallback: the queued target receives copyFrom of the renamed copy,
 * and the source argument is not read.
 */
package app.media.file;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.ItemPairAction;

class MediaItemRenamer implements ItemPairAction {
    final MediaItem item;

    @Override
    public void apply(Object target, Object source) {
        MediaItem queueItem = (MediaItem) target;
        queueItem.copyFrom(item);
    }

    MediaItemRenamer(RenameCallback renameCallback, MediaItem mediaItem) {
        item = mediaItem;
    }
}
