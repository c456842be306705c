/*
 * A unit of FileTask work: resolves its status and exposes its path and data.
 */
package app.file.task;

import android.content.Context;

import app.file.ui.VolumeInfo;

public interface FileEntry {

    int resolveStatus(Context context, boolean b, FileTask task);

    String getFilePath();

    VolumeInfo getData();
}
