/*
 * Receives the list loaded by VideoListLoadTask and reaches the dialog's activity and media set
 * through owner.owner; an empty list only shows a toast.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.reflect.VideoPlayOpener;
import com.lb.library.UiUtil;

import java.util.List;

import app.media3.MediaUtils;
import video.player.hd.videoplayer.R;

class VideoListPlayTask implements Runnable {
    final VideoListLoadTask owner;
    final List items;

    VideoListPlayTask(VideoListLoadTask owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (items.isEmpty()) {
            UiUtil.showToastRes(owner.owner.activity, R.string.video_list_is_empty);
        } else {
            // The queue title is set from the set and its first item before the player opens at
            // index 0; get(0) is reached only for a non-empty list.
            AudioController.getInstance().setKeyword(MediaUtils.getQueueTitle(owner.owner.mediaSet, (MediaItem) items.get(0)));
            VideoPlayOpener.doVideoItemClicked(owner.owner.activity, items, 0);
        }

    }
}
