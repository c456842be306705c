/*
 * Deferred task that opens the screen for adding items to a just-named list. List type 0 opens the
 * music adding screen and any other type opens the video one; both are given the dialog's activity
 * and the set.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.music.ActivityAddMusic;
import com.prisario.music.activity.video.ActivityAddVideoToPlayList;

class AddToListRunnable implements Runnable {
    final NewPlaylistDialog dialog;
    final MediaSet set;

    AddToListRunnable(NewPlaylistDialog dialog, MediaSet set) {
        this.dialog = dialog;
        this.set = set;
    }

    @Override
    public void run() {
        if (dialog.listType == 0) {
            ActivityAddMusic.start(this.dialog.activity, this.set);
        } else {
            ActivityAddVideoToPlayList.start2(this.dialog.activity, this.set);
        }
    }
}
