package app.video.dialog;

import app.media2.MediaDb;

/**
 * Stores the lyric offset and position of the subtitle dialog's mediaItem through MediaDb.
 */
class MediaRefreshTask implements Runnable {
    final MediaRefreshStarter owner;

    MediaRefreshTask(MediaRefreshStarter owner) {
        this.owner = owner;
    }

    public void run() {
        MediaDb.updateLyricOffset(owner.owner.mediaItem.getCategory(), owner.owner.mediaItem.getTrackCount(), owner.owner.mediaItem.getAlbumCount());
    }
}
