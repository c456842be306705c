/*
 * File-operation callback that creates a target folder before the operation and records each
 * finished file afterwards. onStart makes the folder and renames it in the library; onFinish
 * stores a copy of the item under its new path, syncs MediaStore and updates the queued item. The
 * ExtendedVolume data gives the old path as getPath and the new path as getLabel.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.file.ui.ExtendedVolume;
import app.media.MediaStoreHelper;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

import java.io.File;
import java.util.List;

final class FolderCreateCallback implements FileOperationCallback {
    final String folderPath;
    final String sourceName;
    final List items;

    FolderCreateCallback(String folderPath, String sourceName, List items) {
        this.folderPath = folderPath;
        this.sourceName = sourceName;
        this.items = items;
    }

    @Override
    public void onStart(Context context, FileEntry fileEntry) {
        // The folder is renamed in the library only when this call created it. An existing folder
        // causes no rename.
        File file = new File(folderPath);
        if (!file.exists() && file.mkdir()) {
            MediaDb.renameFolder(sourceName, folderPath);
        }
    }

    @Override
    public void onFinish(Context context, FileEntry fileEntry, boolean result) {
        if (result) {
            ExtendedVolume data = (ExtendedVolume) fileEntry.getData();
            MediaItem storedItem = HideFileManager.findByPath(items, data.getPath());
            // The copy gets the new path and goes to the database, while the original item stays
            // unchanged as the key for the controller update.
            MediaItem movedItem = new MediaItem(storedItem);
            movedItem.setPath(data.getLabel());
            MediaStoreHelper.getInstance().syncFiles(data.getPath(), data.getLabel());
            MediaDb.updateMediaItems(MediaUtils.singletonList(movedItem));
            // MediaItemRenamerAlt copies every field of the moved copy onto the controller's entry
            // for the original item.
            AudioController.getInstance().updateItem(storedItem, new MediaItemRenamerAlt(FolderCreateCallback.this, movedItem));
            AudioController.getInstance().notifyMusicListChanged();
        }
    }
}
