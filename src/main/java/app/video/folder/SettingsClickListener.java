/*
 * Click handler for the settings action that opens the video more menu with the embedded list's
 * size.
 */
package app.video.folder;

import android.view.View;

import app.video.dialog.VideoMoreMenu;

class SettingsClickListener implements View.OnClickListener {
    final PlayListFragment fragment;

    SettingsClickListener(PlayListFragment playListFragment) {
        this.fragment = playListFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When the embedded fragment is absent, the last stored currentIndex is passed instead (0
        // if it was never set).
        if (this.fragment.videoFragment != null) {
            PlayListFragment playListFragment = this.fragment;
            playListFragment.currentIndex = playListFragment.videoFragment.getListSize();
        }
        new VideoMoreMenu(this.fragment.activity, this.fragment.currentIndex).show(view);
    }
}
