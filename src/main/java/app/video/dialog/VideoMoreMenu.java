/*
 * Overflow menu for the video list with four entries: select, sort by, view as and security
 * settings. onMenuItemClick dismisses the menu and then either acts directly or builds a submenu,
 * which is shown at the same anchor only if one was created. minCount, set by the caller, decides
 * whether select opens the editor.
 */
package app.video.dialog;

import android.content.Intent;
import android.widget.Toast;

import app.overlay.RequestCodes;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.video.SecuritySettingActivity;
import com.prisario.music.activity.video.VideoEditActivity;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoMoreMenu extends BaseMenu {
    /**
     * Must be above zero for select to open VideoEditActivity; zero or less shows the no-video
     * toast instead.
     */
    int minCount;

    public VideoMoreMenu(BaseActivity activity, int minCount) {
        super(activity);
        this.minCount = minCount;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        BaseMenu baseMenu = null;
        int titleResId = menuItem.getId();
        if (titleResId != R.string.security_settings) {
            if (titleResId != R.string.main_menu_select) {
                if (titleResId != R.string.sort_by) {
                    if (titleResId == R.string.view_as) {
                        baseMenu = new ViewModeMenu(activity);
                    }
                } else {
                    baseMenu = new SortMenu(activity);
                }
            } else {
                if (minCount > 0) {
                    // The editor opens on a MediaSet with id -14, the same id VideoItemMenu2
                    // checks to hide add-to-list.
                    VideoEditActivity.start(activity, new MediaSet(-14));
                } else {
                    UiUtil.showToastText(activity, Toast.LENGTH_LONG, activity.getResources().getString(R.string.no_video_file_tips_private));
                }
                return;
            }
        } else {
            Intent intent = new Intent(activity, SecuritySettingActivity.class);
            // Started for a result, so the outcome returns to the activity tagged with
            // RequestCodes.SECURITY_SETTING.
            activity.startActivityForResult(intent, RequestCodes.SECURITY_SETTING);
            return;
        }
        // An unknown id leaves baseMenu null, so nothing more happens.
        if (baseMenu != null) {
            baseMenu.show(anchorView);
        }
    }


    @Override
    protected List createMenuItems() {
        ArrayList list = new ArrayList();
        list.add(MenuItem2.create(R.string.main_menu_select));
        list.add(MenuItem2.createArrow(R.string.sort_by));
        list.add(MenuItem2.createArrow(R.string.view_as));
        list.add(MenuItem2.create(R.string.security_settings));
        return list;
    }
}
