/*
 * Queries MediaDb for the items of set -2. If there are none, it shows a toast saying there is no
 * last-played video. Otherwise it builds a play list around the first item and posts a
 * LastPlayTask to the Dispatcher to open it.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import app.media2.MediaDb;
import app.media3.MediaUtils;
import com.lb.library.Dispatcher;
import com.lb.library.UiUtil;
import video.player.hd.videoplayer.R;

class LastPlayRunnable implements Runnable {

    final VideoSetMenu owner;

    @Override
    public void run() {
        List list = MediaDb.queryMediaItems(1, new MediaSet(-2), true);

        if (list.isEmpty()) {
            UiUtil.showToastRes(owner.activity, R.string.none_last_play_video);
        } else {
            // Only the first result is used as the item to open.
            MediaItem item = (MediaItem) list.get(0);
            List items = MediaUtils.getRecentItems(item);
            Dispatcher.getInstance().post(new LastPlayTask(this, items, item));
        }
    }

    LastPlayRunnable(VideoSetMenu owner) {
        this.owner = owner;
    }
}
