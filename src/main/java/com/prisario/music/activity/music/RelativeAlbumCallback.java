package com.prisario.music.activity.music;

import androidx.fragment.app.FragmentManager;

/**
 * Has no state of its own; it forwards onBackStackChanged() to postRefresh on the album.
 */
class RelativeAlbumCallback implements FragmentManager.OnBackStackChangedListener {

    final ActivityRelativeAlbum album;

    @Override
    public void onBackStackChanged() {
        album.postRefresh();
    }

    RelativeAlbumCallback(ActivityRelativeAlbum activityrelatedalbum1) {
        album = activityrelatedalbum1;
    }
}
