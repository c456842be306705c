/*
 * View-mode picker for the video list. It shows a header and three entries, list, grid and full
 * title, with the one matching the stored display style checked. Style 0 is grid, 1 is list and 2
 * is full title, both when building and when handling clicks. A click dismisses the menu. Only if
 * the chosen style differs from the stored one does it save the style to VideoSettings and post a
 * ViewModeChangeEvent with the new style on the main-thread bus.
 */
package app.video.dialog;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;

import app.bus.MainThreadBus;
import app.media3.VideoSettings;
import app.video.ui.model.event.ViewModeChangeEvent;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class ViewModeMenu extends BaseMenu {
    @Override
    protected List createMenuItems() {
        int videoDisplayStyle = VideoSettings.getInstance().getVideoDisplayStyle();
        List<MenuItem2> items = new ArrayList<>();
        items.add(MenuItem2.createHeader(R.string.view_as));
        // Between branches only the check mark moves; the rows stay in the order list, grid, full
        // title. A stored style outside 0 to 2 leaves only the header.
        if (videoDisplayStyle == 0) {
            items.add(MenuItem2.create(R.string.view_as_list));
            items.add(MenuItem2.createChecked(R.string.view_as_grid));
            items.add(MenuItem2.create(R.string.view_as_full_title));
        } else if (videoDisplayStyle != 1) {
            if (videoDisplayStyle == 2) {
                items.add(MenuItem2.create(R.string.view_as_list));
                items.add(MenuItem2.create(R.string.view_as_grid));
                items.add(MenuItem2.createChecked(R.string.view_as_full_title));
            }
        } else {
            items.add(MenuItem2.createChecked(R.string.view_as_list));
            items.add(MenuItem2.create(R.string.view_as_grid));
            items.add(MenuItem2.create(R.string.view_as_full_title));
        }
        return items;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        this.dialog.dismiss();
        // The style is read again at click time so the comparison uses the current value. For
        // example, picking grid while the style is 0 only dismisses the menu.
        int videoDisplayStyle = VideoSettings.getInstance().getVideoDisplayStyle();
        int id = menuItem.getId();
        if (id != R.string.view_as_full_title) {
            if (id != R.string.view_as_grid) {
                if (id == R.string.view_as_list && videoDisplayStyle != 1) {
                    VideoSettings.getInstance().setVideoDisplayStyle(1);
                    // The event's first argument is 1 in every branch, and the second is the style
                    // just saved.
                    MainThreadBus.getInstance().post(new ViewModeChangeEvent(1, 1));
                }
            } else if (videoDisplayStyle != 0) {
                VideoSettings.getInstance().setVideoDisplayStyle(0);
                MainThreadBus.getInstance().post(new ViewModeChangeEvent(1, 0));
            }
        } else if (videoDisplayStyle != 2) {
            VideoSettings.getInstance().setVideoDisplayStyle(2);
            MainThreadBus.getInstance().post(new ViewModeChangeEvent(1, 2));
        }
    }

    /**
     * Package-private, so only code in this package can create it.
     */
    ViewModeMenu(BaseActivity baseActivity) {
        super(baseActivity);
    }
}
