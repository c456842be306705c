/*
 * Dialog button handler that hides a whole list of items through HideFileManager at the stored
 * index, always passing keepOriginal as false, then dismisses the dialog.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

import app.media.file.HideFileManager;

final class MultiExportClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final ArrayList list;
    final int index;

    MultiExportClickListener(Activity activity, ArrayList arrayList, int i) {
        this.activity = activity;
        this.list = arrayList;
        this.index = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HideFileManager.hideItems(activity, list, index, false);
        dialogInterface.dismiss();
    }
}
