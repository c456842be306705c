/*
 * Positive-button handler of the rename dialog. It trims the typed name and rejects an empty one.
 * It builds the target path from folder, name and extension, treats an unchanged name as success,
 * refuses a target that already exists, and otherwise renames through HideFileManager.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

import app.media.file.HideFileManager;
import com.lb.library.UiUtil;
import video.player.hd.videoplayer.R;

final class RenameClickListener implements DialogInterface.OnClickListener {

    final EditText input;
    final Activity activity;
    final String folder;
    final String extension;
    final String originalName;
    final MediaItem mediaItem;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming means input made only of spaces counts as empty.
        String name = input.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UiUtil.showToastRes(activity, R.string.input_error);
            // Returning without dismissing keeps the dialog open so the name can be corrected.
            return;
        }
        // Example: folder "/sdcard/Movies", name "clip" and extension ".mp4" give
        // "/sdcard/Movies/clip.mp4". The extension is appended exactly as passed in.
        String newPath = folder + File.separator + name + extension;
        // An unchanged name counts as a successful rename, even though the file exists.
        if (originalName.equals(name)) {
            UiUtil.hideSoftInput(input, activity);
            UiUtil.showToastRes(activity, R.string.rename_success);
            dialog.dismiss();
            return;
        }
        // An existing target also leaves the dialog open, so nothing is overwritten by this path.
        if (new File(newPath).exists()) {
            UiUtil.showToastRes(activity, R.string.name_exist);
            return;
        }
        // The keyboard is hidden before the rename and before the dialog closes.
        UiUtil.hideSoftInput(input, activity);
        HideFileManager.renameItem(activity, mediaItem, newPath);
        dialog.dismiss();
    }

    RenameClickListener(EditText input, Activity activity, String folder, String extension, String originalName, MediaItem mediaItem) {
        this.input = input;
        this.activity = activity;
        this.folder = folder;
        this.extension = extension;
        this.originalName = originalName;
        this.mediaItem = mediaItem;
    }
}
