/*
 * Sort menu for a media set. Each entry maps to a sort key and a reverse flag, which sortSet
 * stores per set id in SettingManager before triggering a reload. Sets with a positive id are
 * refreshed by a MediaSetRefreshTask on the network executor, while other sets get a FilterState
 * posted on the main-thread bus.
 */
package app.media.menu;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media3.SettingManager;
import app.task.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class SortMenu2 extends BaseMenu {

    private MediaSet mediaSet;

    public SortMenu2(BaseActivity baseActivity, MediaSet mediaSet) {
        super(baseActivity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> menuItemList = new ArrayList<>();
        menuItemList.add(MenuItem2.createHeader(R.string.sort_by));
        // The track-order default entry is offered only for set id -5.
        if (mediaSet.getId() == -5) {
            menuItemList.add(MenuItem2.create(R.string.sort_default));
        }
        menuItemList.add(MenuItem2.create(R.string.sort_title));
        menuItemList.add(MenuItem2.create(R.string.sort_title_reverse));
        menuItemList.add(MenuItem2.create(R.string.year));
        menuItemList.add(MenuItem2.create(R.string.artist));
        menuItemList.add(MenuItem2.create(R.string.album));
        menuItemList.add(MenuItem2.create(R.string.folder));
        menuItemList.add(MenuItem2.create(R.string.add_time));
        menuItemList.add(MenuItem2.create(R.string.reverse_all));
        return menuItemList;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        // These defaults mean sort_title_reverse needs no assignments: it stores key "title" with
        // reversed true. Every other keyed entry sets reversed to false.
        String sortKey = "title";
        boolean reversed = true;
        MediaSet mediaSet = this.mediaSet;
        switch (menuItem.getId()) {
            case R.string.sort_default:
                sortKey = "track";
                reversed = false;
                break;
            case R.string.sort_title:
                reversed = false;
                break;
            case R.string.sort_title_reverse:
                break;
            case R.string.year:
                sortKey = "year";
                reversed = false;
                break;
            case R.string.artist:
                sortKey = "artist";
                reversed = false;
                break;
            case R.string.add_time:
                sortKey = "date";
                reversed = false;
                break;
            case R.string.album:
                sortKey = "album";
                reversed = false;
                break;
            case R.string.folder:
                sortKey = "folder_path";
                reversed = false;
                break;
            case R.string.reverse_all:
                // A null key leaves the stored key unchanged and only flips the stored flag. If
                // the set is currently reversed, false is saved, and the other way round.
                sortKey = null;
                mediaSet.getId();
                reversed = !SettingManager.getInstance().isReversed(mediaSet.getId());
                break;
            default:
                // Unmatched ids return without saving anything, although the menu has already been
                // dismissed.
                return;
        }
        sortSet(sortKey, reversed, mediaSet);
    }

    private static void sortSet(String key, boolean reversed, MediaSet mediaSet) {
        // The key is written before the reverse flag, and only when one was chosen.
        if (key != null) {
            mediaSet.getId();
            SettingManager.getInstance().setSortKey(mediaSet.getId(), key);
        }
        mediaSet.getId();
        SettingManager.getInstance().setReversed(mediaSet.getId(), reversed);
        // Positive ids reload in the background. Every other id posts FilterState.of(0, -1)
        // instead.
        if (mediaSet.getId() > 0) {
            ExecutorHolder.getNetworkExecutor().execute(new MediaSetRefreshTask(mediaSet));
        } else {
            MainThreadBus.getInstance().post(FilterState.of(0, -1));
        }
    }

}
