package com.prisario.music.activity.music;

import androidx.fragment.app.r;

/**
 * Has no state of its own; it forwards a() to postRefresh on the album.
 */
class RelativeAlbumCallback implements r {

    final ActivityRelativeAlbum album;

    @Override
    public void a() {
        album.postRefresh();
    }

    RelativeAlbumCallback(ActivityRelativeAlbum activityrelatedalbum1) {
        album = activityrelatedalbum1;
    }
}
