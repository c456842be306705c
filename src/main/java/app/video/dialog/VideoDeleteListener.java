/*
 * Dialog click handler that passes its captured activity, list and index to HideFileManager.unhide
 * and then closes the dialog; the constructor's restore argument is stored as index and forwarded
 * unchanged.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.media.file.HideFileManager;

import java.util.ArrayList;

final class VideoDeleteListener implements DialogInterface.OnClickListener {

    VideoDeleteListener(Activity activity, ArrayList list, int restore) {
        this.activity = activity;
        this.list = list;
        this.index = restore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HideFileManager.unhide(activity, list, index);
        dialog.dismiss();
    }

    final Activity activity;
    final ArrayList list;
    final int index;
}
