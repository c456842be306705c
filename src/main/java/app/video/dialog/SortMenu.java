/*
 * Sort menu for the video lists. createMenuItems reads the stored sort style from VideoSettings
 * and builds a header, four sort options with the current one checked, and a reverse entry.
 * onMenuItemClick maps the clicked id back to a style key or flips the reverse flag. saveSort then
 * writes the result and posts FilterState.of(1, -1) on MainThreadBus.
 */
package app.video.dialog;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media3.VideoSettings;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class SortMenu extends BaseMenu {
    public SortMenu(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> list = new ArrayList<>();
        list.add(MenuItem2.createHeader(R.string.sort_by));
        String style = VideoSettings.getInstance().getSortStyle();
        // -1 marks an unrecognised style; no case below matches it, so only the header and the
        // reverse entry are shown.
        int n = -1;
        switch (style) {
            case "video_name":
                n = 0;
                break;
            case "video_size":
                n = 1;
                break;
            case "video_duration":
                n = 2;
                break;
            case "video_date":
                n = 3;
                break;
        }

        // Every case lists the same four options in the same order and differs only in which one
        // is created checked.
        switch (n) {
            case 0:
                list.add(MenuItem2.createChecked(R.string.sort_name));
                list.add(MenuItem2.create(R.string.sort_size));
                list.add(MenuItem2.create(R.string.sort_duration));
                list.add(MenuItem2.create(R.string.sort_date));
                break;
            case 1:
                list.add(MenuItem2.create(R.string.sort_name));
                list.add(MenuItem2.createChecked(R.string.sort_size));
                list.add(MenuItem2.create(R.string.sort_duration));
                list.add(MenuItem2.create(R.string.sort_date));
                break;
            case 2:
                list.add(MenuItem2.create(R.string.sort_name));
                list.add(MenuItem2.create(R.string.sort_size));
                list.add(MenuItem2.createChecked(R.string.sort_duration));
                list.add(MenuItem2.create(R.string.sort_date));
                break;
            case 3:
                list.add(MenuItem2.create(R.string.sort_name));
                list.add(MenuItem2.create(R.string.sort_size));
                list.add(MenuItem2.create(R.string.sort_duration));
                list.add(MenuItem2.createChecked(R.string.sort_date));
                break;
        }
        // Created unchecked whatever isSortReverse returns.
        list.add(MenuItem2.create(R.string.reverse_all));
        return list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // Dismissed first, so even ignored ids close the menu.
        dialog.dismiss();
        String sortBy = null;
        boolean selected = false;
        switch (menuItem.getId()) {
            case R.string.reverse_all:
                // Reverse leaves sortBy null, which keeps the stored style, and saves the inverted
                // flag.
                selected = !VideoSettings.getInstance().isSortReverse();
                break;
            case R.string.sort_date:
                sortBy = "video_date";
                break;
            case R.string.sort_duration:
                sortBy = "video_duration";
                break;
            case R.string.sort_name:
                sortBy = "video_name";
                break;
            case R.string.sort_size:
                sortBy = "video_size";
                break;
            // Any other id returns without saving or posting.
            default:
                return;
        }
        // A sort option keeps selected false, so picking a style also clears reverse order; for
        // example, with reverse on, choosing Size saves video_size and reverse false.
        saveSort(sortBy, selected);
    }

    private static void saveSort(String by, boolean selected) {
        // Null means keep the current style.
        if (by != null) {
            VideoSettings.getInstance().setSortStyle(by);
        }
        VideoSettings.getInstance().setSortReverse(selected);
        MainThreadBus.getInstance().post(FilterState.of(1, -1));
    }
}
