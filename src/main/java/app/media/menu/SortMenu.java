/*
 * Sort popup that maps each choice to a sort key stored in SettingManager and then posts
 * FilterState.of(0, -1) on the main-thread bus. The two title choices set the direction
 * explicitly. Reverse all flips the stored direction and keeps the key. Every other choice applies
 * its key in forward order.
 */
package app.media.menu;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media3.SettingManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class SortMenu extends BaseMenu {
    SortMenu(BaseActivity activity) {
        super(activity);
    }

    /**
     * A null sortBy keeps the current key, while the direction is always written. The event is
     * posted after both settings are stored.
     */
    private static void applySort(String sortBy, boolean sortReverse) {
        if (sortBy != null) {
            SettingManager.getInstance().setSortBy(sortBy);
        }
        SettingManager.getInstance().setSortReverse(sortReverse);
        MainThreadBus.getInstance().post(FilterState.of(0, -1));
    }

    @Override
    protected List createMenuItems() {
        List list = new ArrayList();
        // A header occupies the first row; clicking it reaches the default case.
        list.add(MenuItem2.createHeader(R.string.sort_by));
        list.add(MenuItem2.create(R.string.sort_title));
        list.add(MenuItem2.create(R.string.sort_title_reverse));
        list.add(MenuItem2.create(R.string.year));
        list.add(MenuItem2.create(R.string.artist));
        list.add(MenuItem2.create(R.string.number_songs));
        list.add(MenuItem2.create(R.string.add_time));
        list.add(MenuItem2.create(R.string.reverse_all));
        return list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        this.dialog.dismiss();
        String sortBy;
        switch (menuItem.getId()) {
            case R.string.add_time:
                // Keys are stored as given; some are aggregate expressions such as max(date) or
                // count(musictbl._id) rather than plain column names.
                sortBy = "max(date)";
                break;
            case R.string.artist:
                sortBy = "artist";
                break;
            case R.string.number_songs:
                sortBy = "count(musictbl._id)";
                break;
            case R.string.reverse_all:
                // Inverts the current direction only. For example, title ascending becomes title
                // descending.
                applySort(null, !SettingManager.getInstance().isSortReverse());
                return;
            case R.string.sort_title:
                applySort("title", false);
                return;
            case R.string.sort_title_reverse:
                applySort("title", true);
                return;
            case R.string.year:
                sortBy = "year";
                break;
            // The header or any unknown id only dismisses the popup.
            default:
                return;
        }
        applySort(sortBy, false);
    }
}
