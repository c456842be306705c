/*
 * Click handler that opens the add-to-playlist screen for the owning folder fragment's media set,
 * using that fragment's host activity to start it.
 */
package app.video.folder;

import android.view.View;

import com.prisario.music.activity.video.ActivityAddVideoToPlayList;

class AddToPlaylistClickListener implements View.OnClickListener {

    final FolderVideoFragment adapter;

    AddToPlaylistClickListener(FolderVideoFragment editAdapter) {
        this.adapter = editAdapter;
    }

    @Override
    public void onClick(View v) {
        ActivityAddVideoToPlayList.start2(adapter.activity, adapter.mediaSet);
    }
}
