/*
 * Runnable that plays a loaded video list through its owner VideoLoadRunnable's menu: an empty
 * list shows a toast and stops; otherwise the player keyword is set from the menu's MediaSet and
 * the first video, and playback opens at index 0.
 */
package app.video.dialog;

import app.media3.MediaUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.reflect.VideoPlayOpener;
import com.lb.library.UiUtil;

import java.util.List;

import video.player.hd.videoplayer.R;

class VideoPlayRunnable2 implements Runnable {
    final List videos;
    final VideoLoadRunnable owner;

    VideoPlayRunnable2(VideoLoadRunnable setMenuHolder, List list) {
        this.owner = setMenuHolder;
        this.videos = list;
    }

    @Override
    public void run() {
        if (videos.isEmpty()) {
            UiUtil.showToastRes(owner.menu.activity, R.string.video_list_is_empty);
            return;
        }
        AudioController.getInstance().setKeyword(MediaUtils.getQueueTitle(owner.menu.mediaSet, (MediaItem) videos.get(0)));
        VideoPlayOpener.doVideoItemClicked(owner.menu.activity, videos, 0);
    }
}
