/*
 * Decides how one entry's file operation is carried out and returns 0 for success, 1 for failure
 * or 2 when SD card document access must be granted first. Subclasses supply the steps: tryMove
 * for direct file access, tryRename for the document-URI route on a removable card, and optionally
 * tryMediaUpdate for Android 11+ without broad storage access. Each step acts on the source path
 * read from the shared VolumeInfo.
 */
package app.file.task;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.file.storage.DocumentUriPrefs;
import app.file.storage.FileUtils;
import app.file.ui.VolumeInfo;

import java.util.List;

public abstract class BaseFileOperation implements FileEntry {
    protected VolumeInfo data;

    BaseFileOperation(VolumeInfo data) {
        this.data = data;
    }


    /**
     * 返回 0 成功, 1 失败, 2 需要sd卡授权
     */
    @Override
    public int resolveStatus(Context context, boolean canRetry, FileTask canceller) {
        // 1. 路径为空时失败
        if (TextUtils.isEmpty(getFilePath())) {
            return 1;
        }

        boolean renameSuccessful = false;
        // 2. 大于android v30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager() && !Environment.isExternalStorageLegacy()) {
            // On Android 11+ without all-files access or legacy storage, only the media step is
            // tried; its default here returns false, so a subclass that doesn't override it gets
            // 1.
            renameSuccessful = tryMediaUpdate(context, canceller);
            if (renameSuccessful) {
                return 0;
            } else {
                return 1;
            }
        }

        // 3. 小于 v30 或者 已经拥有全部权限
        renameSuccessful = tryMove(context, canceller);
        if (renameSuccessful) {
            return 0;
        }
        List volumeList = FileUtils.getStorageList(context);
        // A second storage volume is needed for the SD card route to apply; with internal storage
        // alone a failed tryMove is final.
        if (volumeList.isEmpty() || volumeList.size() < 2) {
            return 1;
        }
        // Only a file under the external SD path, on Android 5.1 or later, goes on to the
        // document-URI step.
        boolean shouldForceIgnore = !isInDirectory(FileUtils.getExternalSdPath(context));
        if (shouldForceIgnore || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return 1;
        }

        // 4. sd卡文件，需要授权
        if (TextUtils.isEmpty(DocumentUriPrefs.getInstance().getDocumentUri())) {
            // Without a saved document URI that step can't run, so authorization is requested
            // instead.
            return 2;
        }
        renameSuccessful = tryRename(context, canceller);
        // With canRetry true a failure becomes 2, so FileTask can show the authorization screen
        // and call again with false; on that second call the same failure gives 1.
        if (!renameSuccessful && canRetry) {
            return 2;
        }

        return renameSuccessful ? 0 : 1;
    }

    @Override
    public String getFilePath() {
        return data.getPath();
    }

    protected abstract boolean tryRename(Context context, FileTask canceller);

    protected abstract boolean tryMove(Context context, FileTask canceller);

    protected boolean tryMediaUpdate(Context context, FileTask canceller) {
        return false;
    }

    protected boolean isInDirectory(String sdCardPath) {
        return getFilePath().startsWith(sdCardPath);
    }

    @Override
    public VolumeInfo getData() {
        return data;
    }
}
