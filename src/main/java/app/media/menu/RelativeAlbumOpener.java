/*
 * Runs on the UI thread once AlbumSetLoader has resolved the album set, and opens
 * ActivityRelativeAlbum with it. The menu's activity is cast to MusicPlayActivity, so any other
 * host activity makes the cast throw.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.music.ActivityRelativeAlbum;
import com.prisario.music.activity.music.MusicPlayActivity;

class RelativeAlbumOpener implements Runnable {
    final AlbumSetLoader loader;
    final MediaSet set;

    RelativeAlbumOpener(AlbumSetLoader loader, MediaSet set) {
        this.loader = loader;
        this.set = set;
    }

    @Override
    public void run() {
        MusicPlayActivity activity = (MusicPlayActivity) loader.menu.activity;
        ActivityRelativeAlbum.start(activity, this.set);
    }
}
