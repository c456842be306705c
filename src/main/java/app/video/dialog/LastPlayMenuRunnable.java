/*
 * Looks up the last played video and hands it on to be opened: the first item of media set -2 is
 * taken as the last one, related items come from MediaUtils.getRecentItems, and both go to
 * LastPlayOpenRunnable through Dispatcher. VideoMenu queues this runnable on the network executor.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.Dispatcher;
import com.lb.library.UiUtil;

import java.util.List;

import app.media2.MediaDb;
import app.media3.MediaUtils;

import video.player.hd.videoplayer.R;

class LastPlayMenuRunnable implements Runnable {
    final VideoMenu owner;

    LastPlayMenuRunnable(VideoMenu menu) {
        this.owner = menu;
    }

    @Override
    public void run() {
        List videos = MediaDb.queryMediaItems(1, new MediaSet(-2), true);
        // An empty query means there is nothing to resume, so only a toast is shown and nothing is
        // opened.
        if (!videos.isEmpty()) {
            MediaItem lastItem = (MediaItem) videos.get(0);
            List recentItems = MediaUtils.getRecentItems(lastItem);
            Dispatcher.getInstance().post(new LastPlayOpenRunnable(this, recentItems, lastItem));
        } else {
            UiUtil.showToastRes(this.owner.activity, R.string.none_last_play_video);
        }
    }
}
