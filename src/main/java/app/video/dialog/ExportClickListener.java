/*
 * Dialog button handler that hides one media item through HideFileManager, passing on the stored
 * position and keepOriginal flag, then closes the dialog; the index of the clicked button is
 * ignored.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.media.file.HideFileManager;

final class ExportClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final MediaItem item;
    final int position;
    final boolean keepOriginal;

    ExportClickListener(Activity activity, MediaItem mediaItem, int i, boolean z) {
        this.activity = activity;
        this.item = mediaItem;
        this.position = i;
        this.keepOriginal = z;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The item is wrapped in a one-element list because hideItems takes a list, as it does for
        // multiple items.
        HideFileManager.hideItems(activity, MediaUtils.singletonList(this.item), this.position, keepOriginal);
        dialogInterface.dismiss();
    }
}
