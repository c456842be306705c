/*
 * Context menu for one video folder. createMenuItems lists seven actions keyed by string resource
 * ids, and onMenuItemClick dismisses the menu and then dispatches on that id. Four actions run as
 * runnables on the network executor with this menu passed in. Hiding and renaming open a
 * StandardDialog whose positive listener carries the folder, and delete shows a confirmation
 * fragment; the mediaSet field is the folder every action targets.
 */
package app.video.dialog;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.media.menu.DeleteConfirmDialog;
import app.media.util.MediaUtils;
import app.task.ExecutorHolder;
import app.theme.ColorThemeManager;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.BaseMediaMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoFolderMenu extends BaseMediaMenu {
    /**
     * Folder the actions apply to; package-visible and set by the constructor.
     */
    MediaSet mediaSet;

    @Override
    protected void onMenuItemClick(MenuItem2 item) {
        // The menu is closed for every item, including ids with no case, before any action starts.
        dialog.dismiss();
        // Cases match the ids given to MenuItem2.create in createMenuItems; an id with no case
        // reaches default and does nothing more.
        switch (item.getId()) {
            case R.string.add_to_list:
                ExecutorHolder.getNetworkExecutor().execute(new PlayListLoadRunnable(this));
                break;
            case R.string.hide_from_list: {
                AlertParams params = MediaUtils.createMenuStyle(activity);
                params.title = activity.getString(R.string.hide_video_list_title);
                params.message = activity.getString(R.string.hide_video_list_msg);
                params.positiveText = activity.getString(R.string.ok);
                params.negativeText = activity.getString(R.string.cancel);
                // The listener receives the folder and activity; hiding is left to it and runs
                // only from the positive button.
                params.positiveListener = new HideListConfirmListener(mediaSet, activity);
                StandardDialog.showDialog(activity, params);
                break;
            }
            case R.string.play:
                ExecutorHolder.getNetworkExecutor().execute(new VideoLoadRunnable(this));
                break;
            case R.string.play_as_audio:
                ExecutorHolder.getNetworkExecutor().execute(new AudioLoadRunnable(this));
                break;
            case R.string.lock_in_private_folder:
                ExecutorHolder.getNetworkExecutor().execute(new LockLoadRunnable(this));
                break;
            case R.string.video_delete:
                // Deletion is left to the fragment built for this set; it is shown with a null tag
                // and nothing is removed here.
                DeleteConfirmDialog.newInstanceForSetDelete(mediaSet).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.rename: {
                View view = LayoutInflater.from(activity).inflate(R.layout.video_layout_rename_folder, null);
                AlertParams params = MediaUtils.createMenuStyle(activity);
                params.softInputMode = 37;
                params.contentView = view;
                params.title = activity.getString(R.string.rename);
                params.positiveText = activity.getString(R.string.ok);
                params.negativeText = activity.getString(R.string.cancel);
                AppCompatEditText editText = view.findViewById(R.id.create_folder_et);
                boolean isDark = ColorThemeManager.getInstance().isNightMode();
                // Text color follows night mode; on the next line & 0xffffff keeps only the 24
                // color bits of that value and 127 << 24 puts 0x7F in the alpha byte.
                editText.setTextColor(isDark ? -1 : -16777216);
                // hint uses the text color at half opacity
                editText.setHintTextColor(127 << 24 | (isDark ? -1 : -16777216) & 0xffffff);
                editText.setHighlightColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
                editText.setText(mediaSet.getName());
                Drawable drawable = activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
                // The selector is tinted by multiplying its channels with the theme border color,
                // the same color used for the text highlight above.
                drawable.setColorFilter(new LightingColorFilter(ColorThemeManager.getInstance().getTheme().getBorderColor(), 1));
                editText.setBackgroundDrawable(drawable);
                // Fully qualified because app.media.util.MediaUtils is the imported class with the
                // same simple name.
                app.media3.MediaUtils.setupInputFilters(editText, activity);
                // Prefilled with the current name and fully selected on focus, so typing replaces
                // the old name.
                editText.setSelectAllOnFocus(true);
                UiUtil.showSoftInput(editText, activity);
                params.positiveListener = new RenameFolderListener(editText, activity, mediaSet);
                StandardDialog.showDialog(activity, params);
                break;
            }
            default:
                break;
        }
    }

    public VideoFolderMenu(BaseMediaActivity activity, MediaSet mediaSet) {
        super(activity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected List createMenuItems() {
        List list = new ArrayList();
        list.add(MenuItem2.create(R.string.play));
        list.add(MenuItem2.create(R.string.play_as_audio));
        list.add(MenuItem2.create(R.string.hide_from_list));
        list.add(MenuItem2.create(R.string.lock_in_private_folder));
        list.add(MenuItem2.create(R.string.add_to_list));
        list.add(MenuItem2.create(R.string.rename));
        list.add(MenuItem2.create(R.string.video_delete));
        return list;
    }
}
