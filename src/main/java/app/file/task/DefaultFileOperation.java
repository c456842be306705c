/*
 * Deletes the entry's path recursively, directly through FileUtils in tryMove or through the
 * document-URI helper in tryRename when BaseFileOperation falls back to the SD card route. Both
 * pass the task along as the canceller.
 */
package app.file.task;

import android.content.Context;

import app.file.storage.DocumentFileHelper;
import app.file.storage.FileUtils;
import app.file.ui.VolumeInfo;

public class DefaultFileOperation extends BaseFileOperation {

    public DefaultFileOperation(VolumeInfo data) {
        super(data);
    }

    @Override
    protected boolean tryRename(Context context, FileTask canceller) {
        return  DocumentFileHelper.deleteRecursively(context, this.getFilePath(), canceller);
    }

    @Override
    protected boolean tryMove(Context context, FileTask canceller) {
        return FileUtils.deleteRecursively(this.getFilePath(), canceller);
    }
}
