/*
 * After a lyric file is deleted, clears that lyric path from every library item that uses it; a
 * failed delete only shows an error toast.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.lb.library.UiUtil;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.lyric.action.LyricDialogs;

import video.player.hd.videoplayer.R;

final class LyricDeleteCallback implements FileOperationCallback {
    final LyricFile lyricFile;

    @Override
    public void onStart(Context context, FileEntry fileEntry) {
    }

    @Override
    public void onFinish(Context context, FileEntry fileEntry, boolean result) {
        if (result) {
            // A null new path detaches the lyric from each item; LyricDeleteFinisher reports
            // success only after the background update has finished.
            LyricDialogs.updateMediaPath(lyricFile.getPath(), null, new LyricDeleteFinisher(LyricDeleteCallback.this, context));
        } else {
            UiUtil.showToastText(context, 0, context.getResources().getString(R.string.delete_error));
        }
    }

    LyricDeleteCallback(LyricFile lyricFile) {
        this.lyricFile = lyricFile;
    }
}
