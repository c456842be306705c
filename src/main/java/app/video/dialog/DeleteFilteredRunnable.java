/*
 * Loads media sets from MediaDb, filters them with MediaSetFilter, and deletes whatever remains as
 * playlists, reporting the result through the owning PlaylistMenu's activity. On success it also
 * tells AudioController that the music list changed; an empty remainder only shows a failure
 * toast.
 */
package app.video.dialog;

import android.util.Log;

import java.util.List;

import app.media.util.MediaUtils;
import app.media2.MediaDb;

import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

class DeleteFilteredRunnable implements Runnable {
    final PlaylistMenu owner;

    DeleteFilteredRunnable(PlaylistMenu playlistMenu) {
        this.owner = playlistMenu;
    }

    @Override
    public void run() {
        List mediaSets = MediaDb.queryMediaSets(1, -16, false);
        // MediaSetFilter flags set id 3 and every set with a positive music count; the same list
        // object is then checked and deleted.
        MediaUtils.removeMatching(mediaSets, new MediaSetFilter(this));
        Log.d("adjlal", "run: " + mediaSets.size());
        if (!mediaSets.isEmpty()) {
            MediaDb.deletePlaylists(mediaSets);
            UiUtil.showToastRes(this.owner.activity, R.string.equize_edit_delete_success);
            AudioController.getInstance().notifyMusicListChanged();
            return;
        }
        UiUtil.showToastRes(this.owner.activity, R.string.list_delete_empty_failed);
    }
}
