/*
 * Static builders for the app's confirmation and choice dialogs. Each method reads strings from
 * the given activity, fills an AlertParams or ListParams styled by MediaUtils, and passes it to
 * StandardDialog or MaterialListDialog. No action is taken here. Each method attaches a listener
 * object that gets the activity and the data it needs. List dialogs preselect the row whose index
 * equals the current value from the VideoSettings singleton. The playback display dialog is
 * different: it inflates its own layout, wires three toggles, a location spinner and OK and cancel
 * views, then sizes and themes the window after showing it.
 */
package app.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoSettingsActivity;
import com.prisario.music.view.CustomInterfaceSpinner;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.ListParams;
import com.lb.library.dialog.MaterialListDialog;
import com.lb.library.dialog.StandardDialog;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class DialogHelper {
    /**
     * The AlertDialog is created before any listener is attached because the spinner, OK and
     * cancel listeners are given that instance. The three image views act as check boxes, and
     * their selected state stands for each display flag.
     */
    public static void showPlaybackDisplayDialog(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_playback_display_dialog, null);
        View rootView = view.findViewById(R.id.layout_display_root);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        ImageView remainingView = (ImageView) view.findViewById(R.id.image_remaining);
        ImageView clockView = (ImageView) view.findViewById(R.id.image_clock);
        ImageView batteryView = (ImageView) view.findViewById(R.id.image_battery);
        // The starting selected states come from the stored settings, so the dialog opens showing
        // what is enabled now. The toggle listeners and the OK listener get these views, not the
        // settings object.
        remainingView.setSelected(VideoSettings.getInstance().isShowRemaining());
        clockView.setSelected(VideoSettings.getInstance().isShowCurrentTime());
        batteryView.setSelected(VideoSettings.getInstance().isShowBattery());
        remainingView.setOnClickListener(new ToggleSelectListener(remainingView));
        clockView.setOnClickListener(new ToggleSelectListener2(clockView));
        batteryView.setOnClickListener(new ToggleSelectListener3(batteryView));
        // Each toggle gets the check-box styling under the same key before the recursive theme
        // pass over the whole inflated tree.
        MediaUtils.applyDialogCheckBoxTheme(ColorThemeManager.getInstance().getTheme(), "dialogCheckBox", remainingView);
        MediaUtils.applyDialogCheckBoxTheme(ColorThemeManager.getInstance().getTheme(), "dialogCheckBox", clockView);
        MediaUtils.applyDialogCheckBoxTheme(ColorThemeManager.getInstance().getTheme(), "dialogCheckBox", batteryView);
        ColorThemeManager.getInstance().applyThemeRecursive(view, ColorThemeManager.getInstance().getTheme(), null);
        CustomInterfaceSpinner customInterfaceSpinner = (CustomInterfaceSpinner) view.findViewById(R.id.spinner_location);
        customInterfaceSpinner.setItems(R.array.display_location);
        // isShowTop() true selects row 0 of the location spinner and false selects row 1.
        customInterfaceSpinner.setSelectedPosition(!VideoSettings.getInstance().isShowTop() ? 1 : 0);
        customInterfaceSpinner.setOnItemSelectedListener(new SpinnerListener(dialog, customInterfaceSpinner));
        // The OK listener gets all three toggles, the spinner and the dialog. Cancel gets only the
        // dialog.
        view.findViewById(R.id.text_dialog_ok).setOnClickListener(new ApplyDisplaySettingsListener(batteryView, clockView, remainingView, customInterfaceSpinner, dialog));
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
        // The size is set on the window after show(). The width is nine tenths of the shorter
        // screen side, so 1080 px gives 972 px, and -2 lets the height wrap the content.
        dialog.getWindow().setLayout((UiUtil.getShorterSide(activity) * 9) / 10, -2);
        // Both branches give the root view the same night or day color. Only API 21 and later also
        // replace the window background with the theme's popup-menu drawable.
        if (Build.VERSION.SDK_INT >= 21) {
            rootView.setBackgroundColor(ColorThemeManager.getInstance().isNightMode() ? -16777216 : -1);
            dialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, ColorThemeManager.getInstance().getPopupMenuBackground()));
        } else {
            rootView.setBackgroundColor(ColorThemeManager.getInstance().isNightMode() ? -16777216 : -1);
        }
        // Touches outside the dialog also cancel it; setCancelable(true) earlier covers the back
        // key.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Confirmation before acting on a whole list. Only the positive button has an action,
     * FilterDuplicateAllListener, which gets the list and the activity.
     */
    public static void showDuplicateFilesDialog(Activity activity, List list) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.delete_duplicate_files_dialog_title);
        params.message = activity.getString(R.string.delete_duplicate_mul_dialog_msg);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new FilterDuplicateAllListener(list, activity);
        StandardDialog.showDialog(activity, params);
    }


    /**
     * Offers six fast-forward entries. The stored getFastForwardTime() value is used directly as
     * the row index, so 0 checks the first row and 5 the last. This is the only list dialog here
     * that sets a row icon and leaves the title unset.
     */
    public static void showFastForwardDialog(VideoSettingsActivity videoSettingsActivity) {
        VideoSettings settings = VideoSettings.getInstance();
        ListParams params = MediaUtils.createPopupStyle(videoSettingsActivity);
        ArrayList arrayList = new ArrayList(5);
        arrayList.add(videoSettingsActivity.getString(R.string.fast_5s));
        arrayList.add(videoSettingsActivity.getString(R.string.fast_10s));
        arrayList.add(videoSettingsActivity.getString(R.string.fast_15s));
        arrayList.add(videoSettingsActivity.getString(R.string.fast_20s));
        arrayList.add(videoSettingsActivity.getString(R.string.fast_30s));
        arrayList.add(videoSettingsActivity.getString(R.string.fast_60s));
        params.itemIconResId = R.drawable.vector_single_check_selector;
        params.selectedIndex = settings.getFastForwardTime();
        params.items = arrayList;
        params.itemClickListener = new VideoSettingsItemClickListener(videoSettingsActivity);
        MaterialListDialog.showDialog(videoSettingsActivity, params);
    }

    /**
     * Delete confirmation for a list. OK passes the list and the activity to
     * AddToPlaylistListener, and what happens next is up to that listener.
     */
    public static void showVideoDeleteDialog(Activity activity, ArrayList arrayList) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.video_delete);
        params.message = activity.getString(R.string.delete_video_folders);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new AddToPlaylistListener(arrayList, activity);
        StandardDialog.showDialog(activity, params);
    }

    /**
     * Hide confirmation for several items, acted on by VideoFolderDeleteListener on OK.
     */
    public static void showHideMediaDialog(Activity activity, ArrayList arrayList) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.hide_media_dialog_title);
        params.message = activity.getString(R.string.hide_media_dialog_msg);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new VideoFolderDeleteListener(arrayList, activity);
        StandardDialog.showDialog(activity, params);
    }

    /**
     * Unhide confirmation for several items. The int argument is passed unchanged to
     * VideoDeleteListener.
     */
    public static void showUnhideMediaListDialog(Activity activity, ArrayList arrayList, int i) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.unhide_media_dialog_title);
        params.message = activity.getString(R.string.unhide_media_dialog_msg);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new VideoDeleteListener(activity, arrayList, i);
        StandardDialog.showDialog(activity, params);
    }

    /**
     * The title's wording depends on the list size. Exactly one item picks the singular string,
     * and any other count, including zero, picks the plural, each formatted with the count. Type 0
     * gives song wording in the title and any other value gives video wording, while the message
     * uses video wording only for type 1. For example, three items with type 1 give lock_videos
     * formatted with 3 and hide_video_dialog_msg. The list and type go unchanged to
     * MultiExportClickListener.
     */
    public static void showLockMediaListDialog(Activity activity, ArrayList arrayList, int i) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        boolean single = arrayList.size() == 1;
        params.title = i == 0 ? activity.getString(single ? R.string.lock_song : R.string.lock_songs, new Object[]{Integer.valueOf(arrayList.size())}) : activity.getString(single ? R.string.lock_video : R.string.lock_videos, new Object[]{Integer.valueOf(arrayList.size())});
        params.message = activity.getString(i == 1 ? R.string.hide_video_dialog_msg : R.string.hide_music_dialog_msg);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new MultiExportClickListener(activity, arrayList, i);
        StandardDialog.showDialog(activity, params);
    }

    /**
     * Three resume options. The current getResumePlayVideo() value picks the preselected row, so
     * values 0 to 2 map to the three entries in order.
     */
    public static void showResumePlayDialog(VideoSettingsActivity videoSettingsActivity) {
        VideoSettings settings = VideoSettings.getInstance();
        ListParams params = MediaUtils.createPopupStyle(videoSettingsActivity);
        params.title = videoSettingsActivity.getString(R.string.video_setting_resume_play);
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(videoSettingsActivity.getString(R.string.video_setting_resume_play_sub1));
        arrayList.add(videoSettingsActivity.getString(R.string.video_setting_resume_play_sub2));
        arrayList.add(videoSettingsActivity.getString(R.string.video_setting_resume_play_sub3));
        params.selectedIndex = settings.getResumePlayVideo();
        params.items = arrayList;
        params.itemClickListener = new VideoSettingsItemListener(videoSettingsActivity);
        MaterialListDialog.showDialog(videoSettingsActivity, params);
    }

    /**
     * Three orientation choices. getScreenOrientation() is used as the row index, so 0 to 2 select
     * the entries in the order they are added.
     */
    public static void showScreenOrientationDialog(VideoSettingsActivity videoSettingsActivity) {
        VideoSettings settings = VideoSettings.getInstance();
        ListParams params = MediaUtils.createPopupStyle(videoSettingsActivity);
        params.title = videoSettingsActivity.getString(R.string.video_settings_screen_orientation);
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_screen_orientation_case1));
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_screen_orientation_case2));
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_screen_orientation_case3));
        params.selectedIndex = settings.getScreenOrientation();
        params.items = arrayList;
        params.itemClickListener = new SettingsItemClickListener(videoSettingsActivity);
        MaterialListDialog.showDialog(videoSettingsActivity, params);
    }

    /**
     * Five size choices. getVideoSize() is used as the row index, so 0 to 4 map to case1 through
     * case5.
     */
    public static void showVideoSizeDialog(VideoSettingsActivity videoSettingsActivity) {
        VideoSettings settings = VideoSettings.getInstance();
        ListParams params = MediaUtils.createPopupStyle(videoSettingsActivity);
        params.title = videoSettingsActivity.getString(R.string.video_settings_video_size);
        ArrayList arrayList = new ArrayList(5);
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_video_size_case1));
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_video_size_case2));
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_video_size_case3));
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_video_size_case4));
        arrayList.add(videoSettingsActivity.getString(R.string.video_settings_video_size_case5));
        params.selectedIndex = settings.getVideoSize();
        params.items = arrayList;
        params.itemClickListener = new VideoSizeItemClickListener(videoSettingsActivity);
        MaterialListDialog.showDialog(videoSettingsActivity, params);
    }

    /**
     * Single-item form of the unhide prompt. The title and message match the list version, but OK
     * goes to MediaHideClickListener, which wraps the item in a one-element list.
     */
    public static void showUnhideMediaItemDialog(Activity activity, MediaItem mediaItem, int i) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.unhide_media_dialog_title);
        params.message = activity.getString(R.string.unhide_media_dialog_msg);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new MediaHideClickListener(activity, mediaItem, i);
        StandardDialog.showDialog(activity, params);
    }

    /**
     * Single-item lock prompt. The count is fixed at 1 with the singular strings. Type 0 picks the
     * song title and message, and any other value picks the video pair, so here the title and
     * message always agree. The item, type and flag go unchanged to ExportClickListener.
     */
    public static void showLockMediaItemDialog(Activity activity, MediaItem mediaItem, int i, boolean z) {
        AlertParams params = MediaUtils.createMenuStyle(activity);
        int messageRes;
        if (i == 0) {
            params.title = activity.getString(R.string.lock_song, new Object[]{1});
            messageRes = R.string.hide_music_dialog_msg;
        } else {
            params.title = activity.getString(R.string.lock_video, new Object[]{1});
            messageRes = R.string.hide_video_dialog_msg;
        }
        params.message = activity.getString(messageRes);
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new ExportClickListener(activity, mediaItem, i, z);
        StandardDialog.showDialog(activity, params);
    }

}
