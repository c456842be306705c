package app.video.dialog;

import app.media2.MediaDb;

/**
 * Deletes media sets through MediaDb, using the subtitle dialog's mediaItem category, track count
 * and album count.
 */
class MediaRefreshTask implements Runnable {
    final MediaRefreshStarter owner;

    MediaRefreshTask(MediaRefreshStarter owner) {
        this.owner = owner;
    }

    public void run() {
        MediaDb.deleteMediaSetsByRange(owner.owner.mediaItem.getCategory(), owner.owner.mediaItem.getTrackCount(), owner.owner.mediaItem.getAlbumCount());
    }
}
