package app.media.menu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;

import app.media.file.HideFileManager;
import app.media.util.MediaUtils;

import java.io.File;

import video.player.hd.videoplayer.R;

/**
 * Button handler that saves the lyric under a new name in the same folder, with its extension kept.
 */
class LyricRenameListener implements DialogInterface.OnClickListener {
    final EditText input;
    final LyricFile lyricFile;
    final LyricFileDialog owner;

    LyricRenameListener(LyricFileDialog owner, EditText input, LyricFile lyricFile) {
        this.owner = owner;
        this.input = input;
        this.lyricFile = lyricFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String displayName = MediaUtils.getEditTextValue(input, false);

        // On an empty name, the toast shows and dismiss() is skipped.
        if (CommonUtil.isEmpty(displayName)) {
            UiUtil.showToastRes(owner.activity, R.string.equize_edit_input_error);
            return;
        }
        dialog.dismiss();

        // The typed name gets the file's own extension added. Example: "song" becomes "song.lrc"
        // (or "song.srt" for a subtitle) beside the original file.
        String path = this.lyricFile.getPath();
        File lrcFile = new File(this.lyricFile.getParentPath(), displayName + path.substring(path.lastIndexOf('.')));
        // An existing file is never overwritten. The user only gets a toast.
        if (lrcFile.exists()) {
            UiUtil.showToastRes(owner.activity, R.string.name_exist);
        } else {
            HideFileManager.exportLyric(owner.activity, lyricFile, lrcFile.getAbsolutePath());
        }
    }
}
