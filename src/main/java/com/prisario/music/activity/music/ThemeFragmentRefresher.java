/*
 * Rebinds the activity's header to whatever fragment sits in the main container. With a fragment,
 * the fragment binds the header view and menu itself. Without one, the header is bound to nulls
 * and the menu is hidden.
 */
package com.prisario.music.activity.music;

import video.player.hd.videoplayer.R;

import com.prisario.mediaplayer.activity.BaseFragment;

class ThemeFragmentRefresher implements Runnable {
    final ThemeActivity activity;

    ThemeFragmentRefresher(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseFragment fragment = (BaseFragment) this.activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment != null) {
            fragment.bindHeader(this.activity.headerView, this.activity.headerMenu);
        } else {
            this.activity.headerView.bind(null, null);
            this.activity.headerMenu.setVisible(false);
        }
    }
}
