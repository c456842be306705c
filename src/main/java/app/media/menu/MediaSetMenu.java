/*
 * Overflow menu for a media set: it builds its items from the set id and sends each click to
 * shuffle playback, batch edit, add-to-playlist or a sort submenu. Because the constructor
 * discards its filter argument, shuffle and batch edit are always listed and sort always opens
 * SortMenu2.
 */
package app.media.menu;

import android.content.Intent;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.activity.music.ActivityEdit;
import com.lb.library.UiUtil;

import app.overlay.ClickGuard;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MediaSetMenu extends BaseMenu {

    private MediaSet mediaSet;
    private String filter;

    public MediaSetMenu(BaseActivity activity, MediaSet mediaSet, String filter) {
        super(activity);
        this.mediaSet = mediaSet;
        // the passed filter is not kept; the menu always behaves as unfiltered
        this.filter = null;
    }

    @Override
    protected List createMenuItems() {
        List list = new ArrayList();
        if (filter == null) {
            list.add(MenuItem2.create(R.string.shuffle_all));
            list.add(MenuItem2.create(R.string.batch_edit));
        }
        // Sorting is offered only for ids -5, -4, -8 and -6, which ShuffleSettingDialog pairs with
        // album, artist, genre and folder.
        if (mediaSet.getId() == -5
                || mediaSet.getId() == -4
                || mediaSet.getId() == -8
                || mediaSet.getId() == -6) {
            list.add(MenuItem2.createArrow(R.string.sort_by));
        }
        // Add-to-list is left out only for id -4, the artist set.
        if (mediaSet.getId() != -4) {
            list.add(MenuItem2.create(R.string.add_to_list));
        }
        return list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // The popup is dismissed before any action, so it also closes on the paths that return
        // early.
        this.dialog.dismiss();
        switch (menuItem.getId()) {
            case R.string.add_to_list:
                // The playlist screen opens only when ClickGuard.isAllowed returns true; otherwise
                // the tap is ignored.
                if (ClickGuard.isAllowed()) {
                    ActivityAddToPlayList.startWithSet(activity, mediaSet);
                }
                break;
            case R.string.batch_edit:
                // An empty set shows a toast instead of opening the batch editor with nothing to
                // edit.
                if (mediaSet.getMusicCount() == 0) {
                    UiUtil.showToastRes(activity, R.string.list_is_empty);
                    return;
                }
                Intent intent = new Intent(activity, ActivityEdit.class);
                intent.putExtra("set", mediaSet);
                activity.startActivity(intent);
                break;
            case R.string.shuffle_all:
                AudioController.getInstance().playSet(mediaSet, null);
                break;
            case R.string.sort_by:
                // filter is always null at this point, so only the SortMenu2 branch runs.
                if (filter != null) {
                    new SortMenu(activity).show(anchorView);
                } else {
                    new SortMenu2(activity, mediaSet).show(anchorView);
                }
                break;
        }
    }
}
