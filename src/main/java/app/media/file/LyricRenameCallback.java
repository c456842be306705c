/*
 * After a lyric file rename, repoints library items from the old lyric path to the new one and
 * shows a result toast.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.lb.library.UiUtil;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.lyric.action.LyricDialogs;

import video.player.hd.videoplayer.R;

final class LyricRenameCallback implements FileOperationCallback {
    final LyricFile lyricFile;
    final String name;

    @Override
    public void onStart(Context context, FileEntry fileEntry) {
    }

    @Override
    public void onFinish(Context context, FileEntry fileEntry, boolean result) {
        int resId;
        if (result) {
            // name is used as the full new path; the item update and LyricRenameFinisher run
            // later, after the toast below has shown.
            LyricDialogs.updateMediaPath(lyricFile.getPath(), name, new LyricRenameFinisher(LyricRenameCallback.this, context));
            resId = R.string.rename_success;
        } else {
            resId = R.string.rename_error;
        }
        // This toast appears before the background update ends, so a successful rename shows two
        // toasts: this one and the finisher's.
        UiUtil.showToastText(context, 0, context.getResources().getString(resId));
    }

    LyricRenameCallback(LyricFile lyricFile, String str) {
        this.lyricFile = lyricFile;
        this.name = str;
    }
}
