package com.prisario.music.activity.music;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Passes the back key pressed on a dialog on to the activity.
 */
class AlbumGetterBackKeyListener implements DialogInterface.OnKeyListener {
    final ActivityAlbumGetter activity;

    AlbumGetterBackKeyListener(ActivityAlbumGetter activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Returning true consumes the back key so the dialog does not also handle it.
        activity.onBackPressed();
        return true;
    }
}
