package app.video.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * The argument is unused, and no reference to the dialog is kept.
     */
    BackKeyListener(SubtitleProgressDialog subtitleProgressDialog) {
    }

    // Consumes the back key so the dialog cannot be dismissed with it
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Any other key returns false and is handled normally.
        return i == 4;
    }
}
