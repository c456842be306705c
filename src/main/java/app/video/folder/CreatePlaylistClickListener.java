/*
 * Click handler that shows a NewPlaylistDialog built with arguments 0 and 1 through the playlist
 * fragment's child fragment manager, so the dialog is tied to that fragment.
 */
package app.video.folder;

import android.view.View;

import app.media.menu.NewPlaylistDialog;

class CreatePlaylistClickListener implements View.OnClickListener {

    final PlaylistAddFragment fragment;

    CreatePlaylistClickListener(PlaylistAddFragment playlistAddFragment) {
        this.fragment = playlistAddFragment;
    }

    @Override
    public void onClick(View v) {
        NewPlaylistDialog.newInstance(0, 1).show(fragment.getChildFragmentManager(), null);

    }
}
