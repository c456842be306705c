/*
 * Two-entry menu, delete and info, for one MediaItemGroup. Every click first dismisses the menu.
 * Delete then opens a confirmation whose OK goes to FilterDuplicateListener with the group, and
 * info shows a VideoInfoDialog for the group's item.
 */
package app.video.dialog;

import android.app.Activity;

import com.prisario.mediaplayer.entity.MediaItemGroup;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.BaseMediaMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MediaItemMenu extends BaseMediaMenu {
    private MediaItemGroup item;

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // The menu is dismissed before branching, so an unrecognised id just closes it.
        this.dialog.dismiss();
        int id = menuItem.getId();
        if (id != R.string.video_delete) {
            if (id == R.string.video_info) {
                VideoInfoDialog.newInstance(this.item.getItem()).show(this.activity.getSupportFragmentManager(), null);
            }
            return;
        }
        // Delete path: the confirmation uses the single-file message, and its action runs only
        // from the positive listener.
        Activity baseMediaActivity = this.activity;
        MediaItemGroup mediaItemGroup = this.item;
        AlertParams params = MediaUtils.createMenuStyle(baseMediaActivity);
        params.title = baseMediaActivity.getString(R.string.delete_duplicate_files_dialog_title);
        params.message = baseMediaActivity.getString(R.string.delete_duplicate_single_files_dialog_msg);
        params.positiveText = baseMediaActivity.getString(R.string.ok);
        params.negativeText = baseMediaActivity.getString(R.string.cancel);
        params.positiveListener = new FilterDuplicateListener(mediaItemGroup, baseMediaActivity);
        StandardDialog.showDialog(baseMediaActivity, params);
    }

    public MediaItemMenu(BaseMediaActivity baseMediaActivity, MediaItemGroup mediaItemGroup) {
        super(baseMediaActivity);
        this.item = mediaItemGroup;
    }

    @Override
    protected List createMenuItems() {
        // This order is the display order. The ids are string resources that onMenuItemClick
        // matches again.
        List<MenuItem2> items = new ArrayList<>();
        items.add(MenuItem2.create(R.string.video_delete));
        items.add(MenuItem2.create(R.string.video_info));
        return items;
    }
}
