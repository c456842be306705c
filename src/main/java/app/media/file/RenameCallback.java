/*
 * Per-file callback for renaming a media item. On success a copy with the new path and a title
 * from its file name is saved to the database, MediaStore is synced from the old path to the new,
 * and the queued item is overwritten through MediaItemRenamer; a toast reports either outcome.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.file.ui.ExtendedVolume;
import app.media.MediaStoreHelper;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

import video.player.hd.videoplayer.R;

final class RenameCallback implements FileOperationCallback {
    final MediaItem item;

    @Override
    public void onStart(Context context, FileEntry fileEntry) {
    }

    @Override
    public void onFinish(Context context, FileEntry fileEntry, boolean result) {
        int resId;
        if (result) {
            ExtendedVolume data = (ExtendedVolume) fileEntry.getData();
            // The copy leaves item untouched, so the controller is still handed the original to
            // match its queued entry against.
            MediaItem forDelete = new MediaItem(item);
            forDelete.setPath(data.getLabel());
            forDelete.setTitle(FileUtil.getFileName(data.getLabel()));
            MediaDb.updateMediaItems(MediaUtils.singletonList(forDelete));
            // syncFiles gets the old path first and the new label second, the same order
            // FolderCreateCallback uses.
            MediaStoreHelper.getInstance().syncFiles(((ExtendedVolume) fileEntry.getData()).getPath(), data.getLabel());
            AudioController.getInstance().updateItem(item, new MediaItemRenamer(RenameCallback.this, forDelete));
            AudioController.getInstance().notifyMusicListChanged();
            resId = R.string.rename_success;
        } else {
            resId = R.string.rename_error;
        }
        UiUtil.showToastText(context, 0, context.getResources().getString(resId));
    }

    RenameCallback(MediaItem mediaItem) {
        item = mediaItem;
    }
}
