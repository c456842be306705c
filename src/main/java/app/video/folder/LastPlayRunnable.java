/*
 * Looks up the first item of the set with id -2, the id VideoFolderHolder shows as recent play.
 * When that query is empty it shows the none_last_play_video toast; otherwise it posts a
 * PlayLastRunnable through Dispatcher with the item and the list MediaUtils.getRecentItems builds
 * from it.
 */
package app.video.folder;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.Dispatcher;
import com.lb.library.UiUtil;
import app.media3.MediaUtils;
import app.media2.MediaDb;

import java.util.List;

import video.player.hd.videoplayer.R;

class LastPlayRunnable implements Runnable {

    final LastPlayedHeaderHolder outer;
    LastPlayRunnable(LastPlayedHeaderHolder outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        List recentVideos = MediaDb.queryMediaItems(
                1,
                new MediaSet(-2),
                true
        );

        if (recentVideos.isEmpty()) {
            UiUtil.showToastRes(
                    outer.parentAdapter.fragment.activity, R.string.none_last_play_video);
        } else {
            MediaItem lastVideo = (MediaItem) recentVideos.get(0);
            List list = MediaUtils.getRecentItems(lastVideo);
            Dispatcher dispatcher = Dispatcher.getInstance();
            dispatcher.post(new PlayLastRunnable(this, list, lastVideo));
        }
    }
}
