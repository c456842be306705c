/*
 * Runs on the UI thread once ArtistSetLoader has resolved the artist set, and opens
 * ActivityRelativeAlbum with it. The menu's activity is cast to MusicPlayActivity, so any other
 * host activity makes the cast throw.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.music.ActivityRelativeAlbum;
import com.prisario.music.activity.music.MusicPlayActivity;

class RelativeArtistOpener implements Runnable {
    final ArtistSetLoader loader;
    final MediaSet set;

    RelativeArtistOpener(ArtistSetLoader loader, MediaSet set) {
        this.loader = loader;
        this.set = set;
    }

    @Override
    public void run() {
        MusicPlayActivity activity = (MusicPlayActivity) loader.menu.activity;
        ActivityRelativeAlbum.start(activity, this.set);
    }
}
