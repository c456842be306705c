/*
 * Background task that builds a set with id -5, named after the menu item's album, resolves it
 * through MediaDb, and hands the result to RelativeAlbumOpener on the UI thread.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media2.MediaDb;

class AlbumSetLoader implements Runnable {
    final SongItemMenu menu;

    AlbumSetLoader(SongItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        MediaSet set = new MediaSet(-5);
        set.setName(menu.mediaItem.getAlbum());
        menu.activity.runOnUiThread(new RelativeAlbumOpener(this, MediaDb.resolveMediaSet(set)));
    }
}
