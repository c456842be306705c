/*
 * Final step of the task that MediaScanRunnable posts. It wraps the item with
 * MediaUtils.singletonList; if that list is empty it shows a toast on the owner's activity,
 * otherwise it opens the single-video player for the item.
 */
package app.video.dialog;

import com.prisario.music.reflect.VideoPlayOpener;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

class VideoPlayRunnable implements Runnable {
    VideoPlayRunnable(MediaScanRunnable mediaScanRunnable) {
        this.task = mediaScanRunnable;
    }

    final MediaScanRunnable task;

    @Override
    public void run() {
        // The cast requires singletonList to return an ArrayList, and only its emptiness is
        // checked.
        if (((ArrayList) MediaUtils.singletonList(this.task.item)).isEmpty()) {
            UiUtil.showToastRes(this.task.owner.activity, R.string.video_list_is_empty);
        } else {
            VideoPlayOpener.singleVideoPlayActivity(this.task.owner.activity, this.task.item);
        }
    }
}
