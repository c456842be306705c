/*
 * Opens the last played video with VideoPlayOpener, using the list and item found by
 * LastPlayMenuRunnable; the activity is reached through owner.owner, which is that runnable's
 * VideoMenu.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.reflect.VideoPlayOpener;

import java.util.List;

class LastPlayOpenRunnable implements Runnable {
    final LastPlayMenuRunnable owner;
    final List videos;
    final MediaItem item;

    LastPlayOpenRunnable(LastPlayMenuRunnable runnable, List list, MediaItem mediaItem) {
        this.owner = runnable;
        this.videos = list;
        this.item = mediaItem;
    }

    @Override
    public void run() {
        VideoPlayOpener.doLastPlayClicked(this.owner.owner.activity, videos, item);
    }
}
