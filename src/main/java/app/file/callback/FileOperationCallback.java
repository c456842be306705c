/*
 * Callback pair that brackets one file operation, reporting its entry and outcome.
 */
package app.file.callback;

import android.content.Context;

import app.file.task.FileEntry;

public interface FileOperationCallback {
    void onStart(Context context, FileEntry fileEntry);

    void onFinish(Context context, FileEntry fileEntry, boolean success);
}
