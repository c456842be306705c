/*
 * Overflow menu for one video MediaSet. It lists add, select, view-as, sort and refresh entries.
 * onMenuItemClick dismisses the menu first, then routes the chosen id to an activity, a submenu, a
 * bus post or a task on the network executor.
 */
package app.video.dialog;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.video.ActivityAddVideoToPlayList;
import com.prisario.music.activity.video.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import app.media2.MediaDb;
import app.bus.MainThreadBus;
import app.task.ExecutorHolder;
import app.ui.holder.Header;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoSetMenu extends BaseMenu {
    private MediaSet mediaSet;

    public VideoSetMenu(BaseActivity activity, MediaSet mediaSet) {
        super(activity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> list = new ArrayList<>();
        list.add(MenuItem2.create(R.string.add_videos));
        list.add(MenuItem2.create(R.string.main_menu_select));
        list.add(MenuItem2.createArrow(R.string.view_as));

        // Sets whose id is -2 get no sort entry.
        if (mediaSet.getId() != -2) {
            list.add(MenuItem2.createArrow(R.string.sort_by));
        }
        list.add(MenuItem2.create(R.string.video_menu_refresh));
        return list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        switch (menuItem.getId()) {
            case R.string.add_videos:
                ActivityAddVideoToPlayList.start2(activity, mediaSet);
                break;
            case R.string.main_menu_select:
                // Queries the set's items on the calling thread only to check for emptiness before
                // opening the editor.
                List list = MediaDb.queryMediaItems(1, mediaSet, false);
                if (list.isEmpty()) {
                    UiUtil.showToastRes(activity, R.string.no_video_file_tips_main);
                } else {
                    VideoPlayListSeconderyEditActivity.start(activity, mediaSet);
                }
                break;
            case R.string.view_as:
                // Submenus reuse this menu's anchorView.
                new ViewModeMenu(activity).show(anchorView);
                break;
            case R.string.sort_by:
                new SortMenu(activity).show(anchorView);
                break;
            case R.string.video_menu_refresh:
                // Refresh only posts a new Header on MainThreadBus; the reload is left to its
                // subscribers.
                MainThreadBus.getInstance().post(new Header());
                break;
            case R.string.menu_list_setting:
                AndroidUtil.start(activity, VideoSettingsActivity.class);
                break;
            case R.string.video_menu_last_play:
                // Last-play work runs as a LastPlayRunnable on the network executor, off the
                // calling thread.
                ExecutorHolder.getNetworkExecutor().execute(new LastPlayRunnable(this));
                break;
            default:
                break;
        }
    }
}
