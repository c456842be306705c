/*
 * Renames or moves an entry's file to the destination path held in the ExtendedVolume label, with
 * BaseFileOperation choosing the step by storage mode. On Android 11+ without broad access,
 * tryMediaUpdate changes the MediaStore row's display name, or falls back to File.renameTo when
 * the file has no media row. With broad access tryMove uses File.renameTo, and on an SD card
 * tryRename goes through the document provider. Exceptions in tryRename and tryMediaUpdate are
 * logged and give false.
 */
package app.file.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import app.media.MediaStoreHelper;
import app.file.storage.DocumentFileHelper;
import app.file.storage.FileUtils;
import app.text.StringUtils;
import app.file.ui.ExtendedVolume;

import java.io.File;

public class MediaFileOperation extends BaseFileOperation {

    public MediaFileOperation(ExtendedVolume data) {
        super(data);
    }

    @Override
    protected boolean tryRename(Context context, FileTask canceller) {
        boolean result = false;
        try {
            // 1. 原始文件不存在
            String oldPath = getFilePath();
            String targetName = FileUtils.getFileName(((ExtendedVolume) data).getLabel());
            File oldFile = new File(oldPath);

            if (oldFile.exists()) {
                File targetFile = new File(((ExtendedVolume) data).getLabel());
                if (!targetFile.getParentFile().exists()) {
                    if (FileTask.isCanceled(canceller)) {
                        return false;
                    }
                    DocumentFileHelper.deleteDocument(context, targetFile.getParent());
                }

                ContentResolver resolver = context.getContentResolver();
                String oldUri = DocumentFileHelper.buildDocumentUri(context, oldPath);
                // A null document URI leaves the result false without a rename.
                if (oldUri != null) {
                    // Success means the provider returned the renamed document's URI; only the
                    // name changes, the folder stays.
                    Uri uri = DocumentsContract.renameDocument(resolver, Uri.parse(oldUri), targetName);
                    if (uri != null) {
                        result = true;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean tryMediaUpdate(Context context, FileTask canceller) {
        // A MediaStore URI kept with the volume data is used first; otherwise the file's media id
        // is looked up by path, and id 0 is taken as not indexed.
        Uri mediaUri = ((ExtendedVolume) data).getUri(2);
        if (mediaUri == null) {
            String path = ((ExtendedVolume) data).getPath();
            long id = MediaStoreHelper.getMediaId(context, path);
            if (id != 0) {
                String volumeName = com.prisario.adv.VolumeUtils.getVolumeName(context, path);
                // Builds a Files URI on the file's own volume, e.g. id 42 gives that collection's
                // URI ending in /42.
                mediaUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(volumeName), id);
            } else {
                mediaUri = null;
            }
        }

        // Without a media row the result is whatever a plain File.renameTo returns.
        if (mediaUri == null) {
            Log.e("FileOperation", StringUtils.newStringBuilder("Can't find Media Uri for file:").append(((ExtendedVolume) data).getPath()).toString());
            File oldFile = new File(((ExtendedVolume) data).getPath());
            File targetFile = new File(((ExtendedVolume) data).getLabel());
            return oldFile.renameTo(targetFile);
        } else {
            int renamed = 0;
            String targetPath = ((ExtendedVolume) data).getLabel();

            try {
                // Only DISPLAY_NAME is set, so the file keeps its folder and takes the
                // destination's file name.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileUtils.getFileName(targetPath));
                renamed = context.getContentResolver().update(mediaUri, values, null, null);
            } catch (Exception e){
                e.printStackTrace();
                renamed = 0;
            }

            // Zero rows updated, or an exception, still counts as success when the destination
            // file exists.
            if (renamed > 0 || new File(targetPath).exists()) {
                return true;
            } else {
                return false;
            }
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
        // True when the source is under the SD root or the destination contains that path, so a
        // move from internal storage onto the card also reaches the authorization step.
        return ((ExtendedVolume) data).getPath().startsWith(sdCardPath) || ((ExtendedVolume) data).getLabel().contains(sdCardPath);
    }
}
