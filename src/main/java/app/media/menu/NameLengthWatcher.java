/*
 * Caps the playlist name field of NewPlaylistDialog. When the text grows beyond 98 characters, it
 * shows a toast and trims the text back at the cursor.
 */
package app.media.menu;

import android.text.Editable;
import android.text.TextWatcher;

import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

class NameLengthWatcher implements TextWatcher {
    private CharSequence lastText;
    final NewPlaylistDialog dialog;
    private int selectionStart;
    private int selectionEnd;

    NameLengthWatcher(NewPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The latest text is kept so that afterTextChanged can check its length.
        this.lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.selectionStart = dialog.nameEdit.getSelectionStart();
        this.selectionEnd = dialog.nameEdit.getSelectionEnd();
        // The limit trips at 99 characters or more. The character just before the cursor is
        // removed, together with any selected range, and the cursor position captured before the
        // removal is restored. setText fires this watcher again, but the shorter text no longer
        // passes the check, so there is no loop.
        if (this.lastText.length() > 98) {
            UiUtil.showToastRes(dialog.activity, R.string.rename_max_length);
            s.delete(this.selectionStart - 1, this.selectionEnd);
            int tempSelection = this.selectionStart;
            dialog.nameEdit.setText(s);
            dialog.nameEdit.setSelection(tempSelection);
        }
    }
}
