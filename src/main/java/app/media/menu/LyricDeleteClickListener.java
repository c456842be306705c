/*
 * Handles the OK button of the lyric delete confirmation: it dismisses the confirmation, then asks
 * HideFileManager to delete the stored LyricFile using the owning dialog's activity.
 */
package app.media.menu;

import android.content.DialogInterface;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.media.file.HideFileManager;

class LyricDeleteClickListener implements DialogInterface.OnClickListener {
    final LyricFileDialog owner;
    final LyricFile lyricFile;

    LyricDeleteClickListener(LyricFileDialog dialog, LyricFile lrcF) {
        this.owner = dialog;
        this.lyricFile = lrcF;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HideFileManager.deleteLyric(owner.activity, lyricFile);
    }
}
