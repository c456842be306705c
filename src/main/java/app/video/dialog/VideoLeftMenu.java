/*
 * Main side menu of the video screens. createMenuItems lists five entries with icons, and
 * onMenuItemClick dismisses the menu and then dispatches on the item's string id. Settings and
 * equalizer start their activities and set a pending ad, refresh posts a Header event on
 * MainThreadBus, and sort opens VideoFolderSortMenu at the same anchor. Network stream builds a
 * themed input dialog whose OK button goes to NetworkUrlListener.
 */
package app.video.dialog;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.theme.ColorThemeManager;
import app.ui.holder.Header;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.music.activity.base.BaseMainMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityEqualizer;
import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoLeftMenu extends BaseMainMenu {


    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        switch (menuItem.getId()) {
            case R.string.video_left_menu_setting:
                AndroidUtil.start(activity, VideoSettingsActivity.class);
                // setPendingAd(true) follows each activity launch from this menu (settings and
                // equalizer), but not the dialog, the bus event or the sort menu.
                AdManager.setPendingAd(true);
                break;
            case R.string.video_left_menu_net_stream:
                AlertParams alertParams = MediaUtils.createMenuStyle(activity);
                // Shows the keyboard when the dialog opens and pans the window instead of resizing
                // it, so the input field stays visible above the keyboard.
                alertParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                alertParams.title = activity.getString(R.string.input_video_stream_title);
                View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_video_input_stream, null);
                alertParams.contentView = contentView;
                EditText editText = (EditText) contentView.findViewById(R.id.et_video_stream);
                boolean isNightMode = ColorThemeManager.getInstance().isNightMode();
                // Text is white in night mode and black otherwise; the hint uses the same color at
                // half alpha.
                int textColor = isNightMode ? Color.WHITE : Color.BLACK;
                Drawable drawable = activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
                // The filter multiplies each channel by the theme border color's channel, so white
                // areas of the drawable take on the border color; the add value of 1 raises blue
                // by only one step.
                drawable.setColorFilter(new LightingColorFilter(ColorThemeManager.getInstance().getTheme().getBorderColor(), 1));
                editText.setTextColor(textColor);
                editText.setHintTextColor(MediaUtils.withAlpha(isNightMode ? Color.WHITE : Color.BLACK, 0.5f));
                editText.setHighlightColor(ColorThemeManager.getInstance().getTheme().getBorderAlpha());
                editText.setBackgroundDrawable(drawable);
                // The keyboard is requested for the field before the dialog is built, and the
                // softInputMode set above asks for it as well.
                UiUtil.showSoftInput(editText, activity);
                // Half-transparent white in night mode, half-transparent black otherwise
                ((TextView) contentView.findViewById(R.id.tv_stream_tips)).setTextColor(isNightMode ? 0x80FFFFFF : 0x80000000);
                alertParams.positiveText = activity.getString(R.string.ok);
                alertParams.negativeText = activity.getString(R.string.cancel);
                // The entered text is not read here; the EditText itself goes to
                // NetworkUrlListener along with the activity.
                alertParams.positiveListener = new NetworkUrlListener(editText, activity);
                StandardDialog.showDialog(activity, alertParams);
                break;
            case R.string.video_menu_refresh:
                // Refresh only posts a new Header object on the bus; any work is done by the
                // subscribers for that type.
                MainThreadBus.getInstance().post(new Header());
                break;
            case R.string.equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                AdManager.setPendingAd(true);
                break;

            case R.string.sort_by:
                // The sort menu is anchored to the same view this menu used.
                new VideoFolderSortMenu(activity).show(anchorView);
                break;
        }
    }

    public VideoLeftMenu(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> list = new ArrayList<>();
        // The order of this list sets the on-screen order, which is independent of the case order
        // in onMenuItemClick.
        list.add(MenuItem2.createItem(R.string.video_left_menu_net_stream, R.drawable.vector_menu_network));
        list.add(MenuItem2.createItem(R.string.video_menu_refresh, R.drawable.vector_menu_refresh));
        list.add(MenuItem2.createItem(R.string.sort_by, R.drawable.vector_menu_sort));
        list.add(MenuItem2.createItem(R.string.equalizer, R.drawable.vector_menu_eq));
        list.add(MenuItem2.createItem(R.string.video_left_menu_setting, R.drawable.vector_menu_setting));
        return list;
    }

}
