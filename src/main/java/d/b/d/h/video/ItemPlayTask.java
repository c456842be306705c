/*
 * Re-runs VideoRangePlayer.notifyItemChanged for the stored item after that call was made off the
 * main thread and posted through Dispatcher.
 */
package d.b.d.h.video;

import com.prisario.mediaplayer.entity.MediaItem;

class ItemPlayTask implements Runnable {
    final VideoRangePlayer owner;
    final MediaItem item;

    ItemPlayTask(VideoRangePlayer videoRangePlayer, MediaItem mediaItem) {
        owner = videoRangePlayer;
        item = mediaItem;
    }

    @Override
    public void run() {
        VideoRangePlayer.notifyItemChanged(owner, item);
    }
}
