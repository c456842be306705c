/*
 * Sort menu for the video folder list. createMenuItems marks the stored sort key as checked, and
 * onMenuItemClick maps the tapped id back to the same key strings, writes key and reverse flag to
 * VideoSettings through applySortOption and posts a FilterState event on MainThreadBus.
 */
package app.video.dialog;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;

import java.util.ArrayList;
import java.util.List;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media3.VideoSettings;
import video.player.hd.videoplayer.R;

public class VideoFolderSortMenu extends BaseMenu {
    public VideoFolderSortMenu(BaseActivity activity) {
        super(activity);
    }

    /**
     * A null sortBy leaves the stored style untouched, which lets the reverse entry change only
     * the direction.
     */
    private static void applySortOption(String sortBy, boolean isReverse) {
        if (sortBy != null) {
            VideoSettings.getInstance().setFolderSortStyle(sortBy);
        }
        VideoSettings.getInstance().setFolderSortReverse(isReverse);
        // Posted after both settings are written, so a receiver reading VideoSettings sees the new
        // values.
        MainThreadBus.getInstance().post(FilterState.of(1, -1));
    }

    @Override
    protected List createMenuItems() {
        //创建菜单
        List list = new ArrayList();
        list.add(MenuItem2.createHeader(R.string.sort_by));
        MenuItem2 menuItem;
        // If the stored style matches none of the three keys, no sort entries are added and only
        // the header and reverse entry appear.
        switch (VideoSettings.getInstance().getFolderSortStyle()) {
            case "video_folder_date":
                list.add(MenuItem2.create(R.string.sort_name));
                list.add(MenuItem2.createChecked(R.string.sort_date));
                list.add(MenuItem2.create(R.string.sort_amount));
                break;
            case "video_folder_amount":
                list.add(MenuItem2.create(R.string.sort_name));
                list.add(MenuItem2.create(R.string.sort_date));
                list.add(MenuItem2.createChecked(R.string.sort_amount));
                break;
            case "video_folder_name":
                menuItem = MenuItem2.createChecked(R.string.sort_name);
                list.add(menuItem);
                menuItem = MenuItem2.create(R.string.sort_date);
                list.add(menuItem);
                menuItem = MenuItem2.create(R.string.sort_amount);
                list.add(menuItem);
                break;
        }
        menuItem = MenuItem2.create(R.string.reverse_all);
        list.add(menuItem);
        return list;
    }


    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        String sortBy = null;
        // Picking a sort key stores reverse as false: with reverse on, tapping date sets style
        // video_folder_date and turns reverse off.
        boolean isReverse = false;
        switch (menuItem.getId()) {
            case R.string.sort_date:
                sortBy = "video_folder_date";
                break;
            case R.string.sort_amount:
                sortBy = "video_folder_amount";
                break;
            case R.string.sort_name:
                sortBy = "video_folder_name";
                break;
            case R.string.reverse_all:
                dialog.dismiss();
                // Reverse flips the stored flag; sortBy stays null so the style is kept.
                isReverse = !VideoSettings.getInstance().isFolderSortReverse();
                break;
            default:
                // The header and any other id return without touching settings or posting an
                // event.
                return;
        }
        applySortOption(sortBy, isReverse);


    }
}
