/*
 * Runs on the UI thread after EditSaveThread. It shows a toast chosen by the add result, dismisses
 * every open dialog and clears the edit selection.
 */
package com.prisario.music.activity.music;

import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;

import video.player.hd.videoplayer.R;

class FavResultRunnable implements Runnable {
    final EditSaveThread owner;
    final int resultCode;

    FavResultRunnable(EditSaveThread owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // A result other than 0 shows set_fav_tips, and 0 shows list_contains_music. For example,
        // if addItemsToSet returned 0, the list_contains_music toast appears.
        UiUtil.showToastRes(owner.activity, resultCode != 0 ? R.string.set_fav_tips : R.string.list_contains_music);
        BaseDialog.dismissAll();
        owner.activity.clearSelection();
    }
}
