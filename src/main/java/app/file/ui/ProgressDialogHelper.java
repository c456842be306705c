/*
 * Forwards task progress to DialogProgress, showing progress out of total for a task id.
 */
package app.file.ui;

import android.content.Context;

import com.prisario.file.dialog.DialogProgress;

public class ProgressDialogHelper {
    public void showProgress(Context context, int taskId, int progress, int total) {
        DialogProgress.show(context, taskId, progress, total);
    }
}
