/*
 * Background task that builds a set with id -4, named after the menu item's artist, resolves it
 * through MediaDb, and hands the result to RelativeArtistOpener on the UI thread.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media2.MediaDb;

class ArtistSetLoader implements Runnable {
    final SongItemMenu menu;

    ArtistSetLoader(SongItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        MediaSet set = new MediaSet(-4);
        set.setName(menu.mediaItem.getArtist());
        menu.activity.runOnUiThread(new RelativeArtistOpener(this, MediaDb.resolveMediaSet(set)));
    }
}
