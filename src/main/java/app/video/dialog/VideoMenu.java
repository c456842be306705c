/*
 * Overflow menu for a video list tied to one MediaSet. createMenuItems decides which entries
 * appear. onMenuItemClick closes the menu first, then acts on the item id, which is the string
 * resource the item was created with. Sort and view-as open submenus anchored on anchorView. Last
 * play runs LastPlayMenuRunnable on the network executor. Refresh posts a Header event on
 * MainThreadBus, and the remove entry opens a confirmation dialog.
 */
package app.video.dialog;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.List;

import app.media2.MediaDb;
import app.media.menu.DeleteConfirmDialog;
import app.overlay.AdManager;
import app.bus.MainThreadBus;
import app.task.ExecutorHolder;
import app.ui.holder.Header;

import video.player.hd.videoplayer.R;

public class VideoMenu extends BaseMenu {
    private MediaSet mediaSet;

    public VideoMenu(BaseActivity baseActivity, MediaSet mediaSet) {
        super(baseActivity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected List createMenuItems() {
        ArrayList items = new ArrayList();
        items.add(MenuItem2.create(R.string.video_menu_last_play));
        items.add(MenuItem2.create(R.string.main_menu_select));
        items.add(MenuItem2.createArrow(R.string.view_as));
        // Set id -2 lists last play, select, view as and remove; every other set lists sort and
        // refresh in place of remove.
        if (this.mediaSet.getId() != -2) {
            items.add(MenuItem2.createArrow(R.string.sort_by));
        }
        if (this.mediaSet.getId() != -2) {
            items.add(MenuItem2.create(R.string.video_menu_refresh));
        }
        if (this.mediaSet.getId() == -2) {
            items.add(MenuItem2.create(R.string.video_menu_remove_recent));
        }
        return items;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem2) {
        this.dialog.dismiss();
        switch (menuItem2.getId()) {
            case R.string.main_menu_select:
                // The item query runs in the click handler itself; an empty set shows a tip
                // instead of opening the editor.
                if (MediaDb.queryMediaItems(1, this.mediaSet, false).isEmpty()) {
                    UiUtil.showToastRes(this.activity, R.string.no_video_file_tips_main);
                    return;
                } else {
                    VideoEditActivity.start(this.activity, this.mediaSet);
                    return;
                }
            case R.string.menu_list_setting:
                AndroidUtil.start(this.activity, VideoSettingsActivity.class);
                return;
            case R.string.sort_by:
                new SortMenu(this.activity).show(this.anchorView);
                return;
            case R.string.video_menu_last_play:
                // Queued on the network executor, so the database lookup in LastPlayMenuRunnable
                // runs there rather than in the click handler.
                ExecutorHolder.getNetworkExecutor().execute(new LastPlayMenuRunnable(this));
                return;
            case R.string.video_menu_refresh:
                MainThreadBus.getInstance().post(new Header());
                return;
            case R.string.video_menu_remove_recent:
                // The set to clear comes from AdManager.createRecentPlaySet called with 1, and is
                // handed to the delete confirmation dialog.
                DeleteConfirmDialog.newInstanceForSetClear(AdManager.createRecentPlaySet(this.activity, 1)).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.view_as:
                new ViewModeMenu(this.activity).show(this.anchorView);
                return;
            default:
                return;
        }
    }
}
