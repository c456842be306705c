/*
 * Positive-button handler for the single-item unhide prompt. It wraps the item in a one-element
 * list, passes it with the activity and the int to HideFileManager.unhide, then dismisses the
 * dialog.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.file.HideFileManager;
import app.media.util.MediaUtils;

final class MediaHideClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final MediaItem item;
    final int position;

    MediaHideClickListener(Activity activity, MediaItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HideFileManager.unhide(this.activity, MediaUtils.singletonList(this.item), this.position);
        dialog.dismiss();
    }
}
