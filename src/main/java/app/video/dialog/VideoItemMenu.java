/*
 * Builds and handles the context menu for a single video. createMenuItems chooses entries from the
 * item's hidden flag and the set id. onMenuItemClick dismisses the menu and then runs one action
 * per entry: it opens playback, shows another dialog or activity, starts a task on the network
 * executor, or builds the rename dialog inline. For rename, the parent folder, extension and
 * original base name computed here are handed to RenameClickListener.
 */
package app.video.dialog;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.AppWallDisplayState;
import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.BaseMenuDialog;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.reflect.VideoPlayOpener;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.media.menu.DeleteConfirmDialog;
import app.media.util.MediaUtils;
import app.task.ExecutorHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

/**
 * Per-video menu. A hidden item offers only play, cancel_hide, delete and info. Any other item
 * gets the full set of actions.
 */
public class VideoItemMenu extends BaseMenuDialog {

    /**
     * The set id decides whether the remove entry appears and the flag passed to the hide dialog.
     */
    MediaSet mediaSet;
    /**
     * This list is passed along with the item to VideoPlayOpener for play and play-as-audio.
     */
    private List playList;
    MediaItem mediaItem;
    /**
     * Forwarded unchanged to DeleteConfirmDialog.
     */
    private boolean inMainList;

    @Override
    protected List createMenuItems() {
        ArrayList menulist = new ArrayList();
        // Play is always the first entry, and video info is always the last.
        menulist.add(MenuItem2.create(R.string.play));

        if (mediaItem.isHidden()) {
            menulist.add(MenuItem2.create(R.string.cancel_hide));
            menulist.add(MenuItem2.create(R.string.video_delete));
        } else {
            menulist.add(MenuItem2.create(R.string.add_to_list));
            menulist.add(MenuItem2.create(R.string.play_as_audio));
            menulist.add(MenuItem2.create(R.string.rename));
            menulist.add(MenuItem2.create(R.string.cut_video));
            menulist.add(MenuItem2.create(R.string.hide_video));
            menulist.add(MenuItem2.create(R.string.subtitle));

            // Remove from list is offered only for set -2 or a positive id. For example, set 0 or
            // set -1 has no remove entry.
            if (mediaSet.getId() == -2 || mediaSet.getId() > 0) {
                menulist.add(MenuItem2.create(R.string.video_remove));
            }

            menulist.add(MenuItem2.create(R.string.video_delete));
            menulist.add(MenuItem2.create(R.string.share));
        }

        menulist.add(MenuItem2.create(R.string.video_info));
        return menulist;
    }

    public VideoItemMenu(
            BaseMediaActivity activity,
            MediaSet mediaSet,
            List playList,
            MediaItem mediaItem,
            boolean inMainList) {
        super(activity);
        this.mediaSet = mediaSet;
        this.playList = playList;
        this.mediaItem = mediaItem;
        this.inMainList = inMainList;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // Here dialog is the inherited menu dialog. The local DialogFragment declared next shadows
        // it for the rest of the method.
        dialog.dismiss();

        DialogFragment dialog;
        Executor executor;
        Runnable runnable;

        switch (menuItem.getId()) {
            case R.string.play:
                // The queue title built from the set and the item is stored as the controller
                // keyword before playback opens.
                AudioController.getInstance().setKeyword(app.media3.MediaUtils.getQueueTitle(mediaSet, mediaItem));
                VideoPlayOpener.doVideoItemClicked(activity, playList, mediaItem);
                return;
            case R.string.cancel_hide:
                // A break here ends the method just as a return would, because no code follows the
                // switch.
                DialogHelper.showUnhideMediaItemDialog(this.activity, this.mediaItem, 1);
                break;
            case R.string.cut_video: {
                BaseActivity ctx = activity;
                VideoCutTask task = new VideoCutTask(this);
                // Asks the app wall data source for an editor gift that is not installed, using
                // VeditorGiftFinder.
                GiftEntity gift = (GiftEntity) AppWall.getInstance().getDataSource().query(new VeditorGiftFinder(this));
                if (gift != null) {
                    // When a gift is found, it is shown with the cut task passed along. Otherwise
                    // the task runs at once.
                    AppWallDisplayState.showGift(ctx, gift, task);
                } else {
                    task.run();
                }

                return;
            }
            case R.string.add_to_list:
                VideoPlayListActivity.startWithItem(activity, mediaItem);
                break;
            case R.string.hide_video:
                // The last argument is true only when the set id is -1 and the menu sits on
                // MainActivity.
                DialogHelper.showLockMediaItemDialog(
                        activity,
                        mediaItem,
                        1,
                        mediaSet.getId() == -1 && activity instanceof MainActivity);
                break;
            case R.string.play_as_audio:
                // Play-as-audio sets the same keyword as play, then opens the item through the
                // audio path.
                AudioController.getInstance().setKeyword(app.media3.MediaUtils.getQueueTitle(mediaSet, mediaItem));
                VideoPlayOpener.doVideoAsAudioClicked(activity, playList, mediaItem);
                return;
            case R.string.rename: {
                Activity activity = this.activity;
                MediaItem item = this.mediaItem;

                AlertParams params = MediaUtils.createMenuStyle(activity);
                params.softInputMode = 37;
                params.title = activity.getString(R.string.rename);

                View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_video_rename, null);
                EditText input = (EditText) view.findViewById(R.id.video_rename_edit);

                // Input filters are set before the current name is placed in the box.
                app.media3.MediaUtils.setupInputFilters(input, activity);

                ColorStyle theme = ColorThemeManager.getInstance().getTheme();

                Drawable drawable = activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
                // A multiply filter tints the edit box background with the theme border color.
                drawable.setColorFilter(new LightingColorFilter(theme.getBorderColor(), 1));

                input.setTextColor(theme.getTextColor());
                input.setHintTextColor(theme.getShadowColor());
                // The selection highlight uses the theme's border alpha color.
                input.setHighlightColor(theme.getBorderAlpha());
                input.setBackgroundDrawable(drawable);

                String fullName = item.getPath();
                // The box starts with FileUtil.getFileName of the item path. oldName below comes
                // from the same value, so an untouched box matches the unchanged-name check in the
                // listener.
                input.setText(FileUtil.getFileName(fullName));
                params.contentView = view;
                params.positiveText = activity.getString(R.string.ok);
                params.negativeText = activity.getString(R.string.cancel);
                // With select-all on focus, typing replaces the whole shown name at once.
                input.setSelectAllOnFocus(true);
                UiUtil.showSoftInput(input, activity);

                String oldPath = item.getPath();
                // The item path is a full path. The parent folder and the extension are
                // kept, and only the base name is edited.
                String directory = new File(oldPath).getParent();
                String oldName = FileUtil.getFileName(oldPath);
                // The extension is taken from the old path with the true flag and later appended
                // unchanged to the new name.
                String extension = FileUtil.getFileExtension(oldPath, true);
                // Only the positive button gets a listener, so cancel just closes the dialog.
                params.positiveListener = new RenameClickListener(input, activity, directory, extension, oldName, item);
                StandardDialog.showDialog(activity, params);
                return;
            }
            case R.string.share:
                MediaUtils.shareMediaItem(activity, mediaItem);
                break;
            case R.string.subtitle: {
                VideoItemMenu menu = this;
                MediaItem video = menu.mediaItem;
                SubtitleSettingDialog subtitleDialog = new SubtitleSettingDialog();
                Bundle bundle = new Bundle();
                // The subtitle dialog receives the video as the parcelable argument "video".
                bundle.putParcelable("video", video);
                subtitleDialog.setArguments(bundle);
                subtitleDialog.show(menu.activity.getSupportFragmentManager(), null);
                return;
            }
            case R.string.video_delete:
                // Deleting the file goes through a confirmation dialog, which receives inMainList.
                dialog = DeleteConfirmDialog.newInstanceForMusic(this.mediaItem, this.inMainList);
                dialog.show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.video_info:
                dialog = VideoInfoDialog.newInstance(this.mediaItem);
                dialog.show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.video_remove:
                executor = ExecutorHolder.getNetworkExecutor();
                // Removal from the list runs on the network executor via RefreshVideoListTask.
                runnable = new RefreshVideoListTask(this);
                executor.execute(runnable);
                return;
        }
    }
}
