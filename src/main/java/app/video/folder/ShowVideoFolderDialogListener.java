/*
 * Click handler that shows a NewPlaylistDialog built with arguments 3 and 1 in the playlist
 * fragment's child fragment manager; it differs from CreatePlaylistClickListener only in the first
 * argument.
 */
package app.video.folder;

import android.view.View;

import app.media.menu.NewPlaylistDialog;

class ShowVideoFolderDialogListener implements View.OnClickListener {

    final PlaylistAddFragment fragment;

    ShowVideoFolderDialogListener(PlaylistAddFragment playlistAddFragment) {
        this.fragment = playlistAddFragment;
    }

    @Override
    public void onClick(View v) {
        NewPlaylistDialog.newInstance(3, 1).show(fragment.getChildFragmentManager(), null);
    }
}
