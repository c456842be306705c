/*
 * Runs once library paths were rewritten for a lyric rename: updates the LyricFile itself and
 * posts the old and new paths on the bus.
 */
package app.media.file;

import android.content.Context;

import com.lb.library.FileUtil;
import com.lb.library.UiUtil;

import app.bus.MainThreadBus;
import app.media.menu.LyricFileChangedEvent;

import video.player.hd.videoplayer.R;

class LyricRenameFinisher implements Runnable {
    final LyricRenameCallback outer;
    final Context context;

    LyricRenameFinisher(LyricRenameCallback lyricRenameCallback, Context context) {
        outer = lyricRenameCallback;
        this.context = context;
    }

    @Override
    public void run() {
        // The old path is read before setPath below overwrites it, so the event can carry both
        // paths.
        String path = outer.lyricFile.getPath();
        UiUtil.showToastRes(context, R.string.equize_edit_rename_success);
        LyricRenameCallback lyricRenameCallback = outer;
        // The display name is the file-name part of name, while the path becomes name as a whole.
        lyricRenameCallback.lyricFile.setName(FileUtil.getFileName(outer.name));
        LyricRenameCallback lyricRenameCallback2 = outer;
        lyricRenameCallback2.lyricFile.setPath(outer.name);
        MainThreadBus.getInstance().post(new LyricFileChangedEvent(path, outer.lyricFile.getPath()));
    }
}
