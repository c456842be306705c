/*
 * Rebinds the floating button and location view to whichever fragment now sits in the container. A
 * present fragment resets them itself; with no fragment, the button is unbound from any
 * RecyclerView and the location view stops auto-hiding.
 */
package com.prisario.music.activity.music;

import com.prisario.mediaplayer.activity.BaseFragment;

import video.player.hd.videoplayer.R;

class RelativeAlbumRefreshRunnable implements Runnable {

    final ActivityRelativeAlbum album;

    @Override
    public void run() {
        BaseFragment basefragment = (BaseFragment) album.getSupportFragmentManager().findFragmentById(R.id.container);
        if(basefragment != null)
            basefragment.resetFloatingViews(album.floatButton, album.locationView);
        else {
            album.floatButton.bindRecyclerView(null, null);
            album.locationView.setAutoHideEnabled(false);
        }
    }

    RelativeAlbumRefreshRunnable(ActivityRelativeAlbum activityrelatedalbum1) {
        album = activityrelatedalbum1;
    }
}
