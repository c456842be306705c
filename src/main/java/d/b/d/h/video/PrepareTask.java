package d.b.d.h.video;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.LogUtil;

import java.io.IOException;

/**
 * Runs the blocking prepare on the executor. The length goes into duration and reaches the
 * listener. Only an IOException resets the player. prepared then stays false.
 */
class PrepareTask implements Runnable {
    final VideoRangePlayer owner;
    final MediaItem item;

    PrepareTask(VideoRangePlayer videoRangePlayer, MediaItem mediaItem) {
        owner = videoRangePlayer;
        item = mediaItem;
    }

    @Override
    public void run() {
        try {
            owner.mediaPlayer.setDataSource(item.getPath());
            owner.mediaPlayer.prepare();
            item.setDuration(owner.mediaPlayer.getDuration());
            item.setWidth(owner.mediaPlayer.getVideoWidth());
            item.setHeight(owner.mediaPlayer.getVideoHeight());
            // Set before notifying, so the listener can already query position and play state.
            owner.prepared = true;
            VideoRangePlayer.notifyItemChanged(owner, item);
        } catch (IOException e) {
            LogUtil.logException("VideoRangePlayer", e);
            owner.resetPlayer();
        }
    }
}
