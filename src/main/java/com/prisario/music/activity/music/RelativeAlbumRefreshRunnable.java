package com.prisario.music.activity.music;

import com.prisario.music.activity.base.BaseFragment;

import video.player.hd.videoplayer.R;

class RelativeAlbumRefreshRunnable implements Runnable {

    final ActivityRelativeAlbum album;

    @Override
    public void run() {
        // Takes the fragment in R.id.container, if any.
        BaseFragment basefragment = (BaseFragment) album.B().d(R.id.container);
        if(basefragment != null)
            basefragment.setupFloatViews(album.floatButton, album.locationView);
        else {
            album.floatButton.attach(null, null);
            album.locationView.setAllowShown(false);
        }
    }

    RelativeAlbumRefreshRunnable(ActivityRelativeAlbum activityrelatedalbum1) {
        album = activityrelatedalbum1;
    }
}
