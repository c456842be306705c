/*
 * Moves or renames an entry's file to the destination path held in the ExtendedVolume label.
 * tryMove uses File.renameTo for direct access; tryRename asks the document provider to rename,
 * which takes only the new name, so the file stays in its folder. Both judge success by whether
 * the destination file exists afterwards.
 */
package app.file.task;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.file.storage.DocumentFileHelper;
import app.file.storage.FileUtils;
import app.file.ui.ExtendedVolume;

import java.io.File;

public class DocumentFileOperation extends BaseFileOperation {

    public DocumentFileOperation(ExtendedVolume data) {
        super(data);
    }

    @Override
    protected boolean tryRename(Context context, FileTask canceller) {
        try {
            // 1. 原始文件不存在
            File oldFile = new File(getFilePath());
            if (!oldFile.exists()) {
                return false;
            }

            // The label is used as the full destination path; only its file name reaches the
            // provider.
            String targetPath = ((ExtendedVolume) data).getLabel();
            String targetName = FileUtils.getFileName(targetPath);
            if (FileTask.isCanceled(canceller)) {
                return false;
            }

            ContentResolver resolver = context.getContentResolver();

            String oldUri = DocumentFileHelper.buildDocumentUri(context, getFilePath());
            // A failed provider rename is only logged; the existence check below decides the
            // result.
            try {
                DocumentsContract.renameDocument(resolver, Uri.parse(oldUri), targetName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File destFile = new File(targetPath);
            return destFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean tryMove(Context context, FileTask canceller) {
        // 1. 原始文件不存在
        File oldFile = new File(getFilePath());
        if (!oldFile.exists()) {
            return false;
        }

        String targetPath = ((ExtendedVolume) data).getLabel();
        if (FileTask.isCanceled(canceller)) {
            return false;
        }
        // When renameTo fails, resolveStatus may go on to the SD card document route.
        boolean successful = oldFile.renameTo(new File(targetPath));
        if (!successful) {
            return false;
        }
        File destFile = new File(targetPath);
        return destFile.exists();
    }

    @Override
    protected boolean isInDirectory(String sdCardPath) {
        // Either end on the card qualifies: a source under the SD root or a destination label
        // containing that path, so a move from internal storage onto the card also reaches the
        // authorization step.
        return ((ExtendedVolume) data).getPath().startsWith(sdCardPath) || ((ExtendedVolume) data).getLabel().contains(sdCardPath);
    }

}
