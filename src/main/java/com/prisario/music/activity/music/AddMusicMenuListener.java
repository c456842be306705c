/*
 * Handles toolbar menu clicks on the add-music screen. Save shows a waiting dialog and starts
 * AddMusicSaveThread, which later closes the screen. Any other item opens a sort menu anchored to
 * that item's toolbar view.
 */
package com.prisario.music.activity.music;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lb.library.progress.ProgressDialog2;

import app.media.menu.SortMenu2;
import video.player.hd.videoplayer.R;

class AddMusicMenuListener implements Toolbar.OnMenuItemClickListener {
    final ActivityAddMusic activity;

    AddMusicMenuListener(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            ActivityAddMusic addMusicActivity = this.activity;
            ProgressDialog2.showWithMessage(addMusicActivity, addMusicActivity.getString(R.string.common_waiting));
            // The save runs off the UI thread. The progress dialog stays up until the thread's
            // finish runnable leaves the screen.
            new AddMusicSaveThread(this.activity).start();
        } else {
            View anchorView = this.activity.toolbar.findViewById(item.getItemId());
            // A menu item without its own toolbar view, such as one in the overflow, has nothing
            // to anchor to, so no sort menu appears.
            if (anchorView != null) {
                SortMenu2 menuController = new SortMenu2(this.activity, this.activity.selectedSet);
                menuController.show(anchorView);
            }
        }
        return true;
    }
}
