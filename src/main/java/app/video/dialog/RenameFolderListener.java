/*
 * OK handler of a folder rename dialog. It builds the target path from the old folder's parent
 * plus the typed name, and refuses an empty name or an existing target with a toast. Otherwise it
 * passes the set's media items, with the old and new paths, to HideFileManager.exportItems and
 * dismisses the dialog.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import app.media2.MediaDb;
import app.media.file.HideFileManager;
import app.text.StringUtils;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.UiUtil;

import java.io.File;
import java.util.List;

import video.player.hd.videoplayer.R;

final class RenameFolderListener implements DialogInterface.OnClickListener {
    final AppCompatEditText input;
    final Activity activity;
    final MediaSet mediaSet;

    RenameFolderListener(AppCompatEditText input, Activity activity, MediaSet mediaSet) {
        this.input = input;
        this.activity = activity;
        this.mediaSet = mediaSet;
    }

    public void onClick(DialogInterface dialog, int which) {
        String s = input.getText().toString();

        if (TextUtils.isEmpty(s)) {
            UiUtil.showToastRes(activity, R.string.video_folder_name_null);
            return;
        }

        // The set's name serves as the folder's full path.
        String path = mediaSet.getName();
        File file = new File(path);
        // For example, /sdcard/Movies/Trips with input Travel gives /sdcard/Movies/Travel.
        String newPath = StringUtils.appendTwo(new StringBuilder().append(file.getParent()), File.separator, s);
        File newFile = new File(newPath);

        if (newFile.exists()) {
            UiUtil.showToastRes(activity, R.string.name_exist);
            return;
        }

        List items = MediaDb.queryMediaItems(1, mediaSet, false);
        HideFileManager.exportItems(activity, items, path, newPath);
        // Both early returns leave the dialog open so the name can be edited.
        dialog.dismiss();
    }
}
