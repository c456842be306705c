/*
 * Handles the add-to-playlist button. With items present, it stores them in DataStash and opens a
 * NewPlaylistDialog configured through bundle arguments.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.view.View;

import com.lb.library.DataStash;
import com.lb.library.UiUtil;

import java.util.List;

import app.media.menu.NewPlaylistDialog;
import video.player.hd.videoplayer.R;

class AddToPlayListClickListener implements View.OnClickListener {
    final ActivityAddToPlayList activity;

    AddToPlayListClickListener(ActivityAddToPlayList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null or empty list only shows a toast, and no dialog is created.
        if (this.activity.items == null || this.activity.items.isEmpty()) {
            UiUtil.showToastRes(this.activity, R.string.no_music_enqueue);
        } else {
            List list = this.activity.items;
            NewPlaylistDialog dialog = new NewPlaylistDialog();
            Bundle bundle = new Bundle();
            // the dialog reads the items back under this key
            DataStash.putData("DialogNewPlayList", list);
            // Arguments read by NewPlaylistDialog alongside the items stored in DataStash.
            bundle.putInt("target", 2);
            bundle.putInt("listType", 0);
            dialog.setArguments(bundle);
            // The dialog is shown without a fragment tag.
            dialog.show(this.activity.getSupportFragmentManager(), null);
        }
    }
}
