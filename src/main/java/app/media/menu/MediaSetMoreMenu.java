/*
 * Second menu for a media set. It always lists shuffle, batch edit, drive mode and list settings,
 * and it adds add-songs, sort and add-to-list depending on the set id. Clicks dismiss the popup
 * first. Actions that run directly return from the switch, while drive mode and settings only
 * choose a target activity and class, then fall through to one shared AndroidUtil.start call.
 */
package app.media.menu;

import android.content.Intent;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityAddMusic;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.activity.music.ActivityDriveMode;
import com.prisario.music.activity.music.ActivityEdit;
import com.prisario.music.activity.music.SettingActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import app.overlay.ClickGuard;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MediaSetMoreMenu extends BaseMenu {

    private MediaSet mediaSet;

    public MediaSetMoreMenu(BaseActivity activity, MediaSet mediaSet) {
        super(activity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> list = new ArrayList();
        list.add(MenuItem2.create(R.string.shuffle_all));
        list.add(MenuItem2.create(R.string.batch_edit));
        // Only positive ids pass this test: id 3 gets add songs, while -6 or -2 does not.
        if (mediaSet.getId() != -2
                && mediaSet.getId() != -11
                && mediaSet.getId() > 0) {
            list.add(MenuItem2.create(R.string.add_songs));
        }
        // Sort appears for every id except -2 and -11. For example, id -2 fails both clauses and
        // is hidden, id -5 passes the first clause, and any positive id passes.
        if ((mediaSet.getId() != -2 && mediaSet.getId() != -11)
                || mediaSet.getId() > 0) {
            list.add(MenuItem2.createArrow(R.string.sort_by));
        }
        // Add-to-list appears only for id -6, which ShuffleSettingDialog pairs with folders.
        if (mediaSet.getId() == -6) {
            list.add(MenuItem2.create(R.string.add_to_list));
        }
        list.add(MenuItem2.create(R.string.drive_mode));
        list.add(MenuItem2.create(R.string.menu_list_setting));
        return list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        // Only the drive mode and settings cases assign target and cls; every other case returns,
        // so the start call below always has both values set.
        BaseActivity target;
        Class<?> cls;
        switch (menuItem.getId()) {
            case R.string.add_songs:
                ActivityAddMusic.start(this.activity, this.mediaSet);
                return;
            case R.string.add_to_list:
                // The playlist screen opens only when ClickGuard allows it; both branches return.
                if (ClickGuard.isAllowed()) {
                    ActivityAddToPlayList.startWithSet(this.activity, this.mediaSet);
                    return;
                }
                return;
            case R.string.batch_edit:
                if (this.mediaSet.getMusicCount() == 0) {
                    UiUtil.showToastRes(this.activity, R.string.list_is_empty);
                    return;
                }
                Intent intent = new Intent(this.activity, ActivityEdit.class);
                intent.putExtra("set", this.mediaSet);
                this.activity.startActivity(intent);
                return;
            case R.string.drive_mode:
                target = this.activity;
                cls = ActivityDriveMode.class;
                break;
            case R.string.menu_list_setting:
                target = this.activity;
                cls = SettingActivity.class;
                break;
            case R.string.shuffle_all:
                AudioController.getInstance().playSet(this.mediaSet, null);
                return;
            case R.string.sort_by:
                new SortMenu2(this.activity, this.mediaSet).show(this.anchorView);
                return;
            default:
                return;
        }
        AndroidUtil.start(target, cls);
    }
}
