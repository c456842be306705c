/*
 * Keeps at most one progress dialog per task id across calls. Each show call creates the dialog on
 * first need, updates its count, or dismisses it and drops it from the map once progress reaches
 * total.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.SparseArray;

import com.lb.library.LogUtil;

/**
 * The default progress display of a FileTask: one ProgressDialog per task id, shown on the
 * task's activity. (-1, -1) shows it without a count (waiting for an authorization); reaching
 * total closes it.
 */
public class DialogProgress {
    /**
     * Static, so a dialog outlives the caller and later calls for the same task id find it. The
     * map is changed without locking, so calls are expected from the UI thread.
     */
    private static final SparseArray<ProgressDialog> dialogs = new SparseArray<>();

    public static void show(Context context, int taskId, int progress, int total) {
        ProgressDialog dialog = dialogs.get(taskId);
        try {
            // For example, (5, 5) closes the dialog. A total of -1 never closes it, and (0, 0)
            // closes it at once.
            if (total >= 0 && progress >= total) {
                if (dialog != null) {
                    dialogs.remove(taskId);
                    dialog.dismiss();
                }
                return;
            }
            if (dialog == null) {
                // A dialog needs an activity window; from any other context nothing is shown.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    // With no dialog yet and no usable activity, later calls try again to create
                    // one.
                    return;
                }
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialogs.put(taskId, dialog);
                dialog.show();
            }
            // For example, (3, 10) shows a bar at 3 of 10. (-1, -1) or a total of 0 shows a
            // spinner without a count.
            boolean counted = total > 0 && progress >= 0;
            dialog.setIndeterminate(!counted);
            if (counted) {
                dialog.setMax(total);
                dialog.setProgress(progress);
            }
        } catch (Exception e) {
            // Window errors, such as an activity destroyed under the dialog, are only logged.
            LogUtil.logException("DialogProgress", e);
        }
    }
}
