/*
 * Opens the given play list at the given item through VideoPlayOpener, using the activity of the
 * VideoSetMenu that owns the creating LastPlayRunnable.
 */
package app.video.dialog;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.reflect.VideoPlayOpener;

import java.util.List;

class LastPlayTask implements Runnable {

    final List playList;
    final MediaItem mediaItem;
    final LastPlayRunnable owner;

    @Override
    public void run() {
        // The activity is reached through two owner links: this task to LastPlayRunnable, then to
        // VideoSetMenu.
        BaseActivity ctx = owner.owner.activity;
        VideoPlayOpener.doLastPlayClicked(ctx, playList, mediaItem);
    }

    LastPlayTask(LastPlayRunnable owner, List playList, MediaItem mediaItem) {
        this.owner = owner;
        this.playList = playList;
        this.mediaItem = mediaItem;
    }
}
