/*
 * Per-file callback for moving media into the hidden store. When a file finishes, the item is
 * looked up by its old path in list, a copy carrying the new path is appended to the hidden list
 * items and saved under position, and the original is removed from the library, the queue and
 * MediaStore. A failed operation or a path with no match changes nothing.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.QueueResult;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.file.ui.ExtendedVolume;
import app.media.MediaStoreHelper;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

import java.util.List;

final class MediaListAddCallback implements FileOperationCallback {
    final List items;
    final List list;
    final int position;

    MediaListAddCallback(List list, List results, int position) {
        this.list = list;
        this.items = results;
        this.position = position;
    }

    @Override
    public void onStart(Context context, FileEntry fileEntry) {
    }

    @Override
    public void onFinish(Context context, FileEntry fileEntry, boolean result) {
        if (result) {
            // getPath is the file's old location and getLabel its new one.
            ExtendedVolume data = (ExtendedVolume) fileEntry.getData();
            MediaItem findByPath = HideFileManager.findByPath(list, data.getPath());
            if (findByPath != null) {
                // Only the copy takes the new path; the original, still holding the old path, is
                // what the database and queue are asked to remove.
                MediaItem forDelete = new MediaItem(findByPath);
                forDelete.setPath(data.getLabel());
                items.add(forDelete);
                HideFileManager.saveHiddenItems(items, position);
                List singletonList = MediaUtils.singletonList(findByPath);
                MediaDb.removeMediaItems(singletonList, true);
                QueueResult removed = AudioController.getInstance().removeItems(singletonList);
                // When removeItems reports a changed queue, no separate list change is announced
                // here.
                if (removed == null || !removed.isQueueChanged()) {
                    AudioController.getInstance().notifyMusicListChanged();
                }
                // The old path is deleted from MediaStore, and the new path has its media type
                // cleared.
                MediaStoreHelper.getInstance().deleteFromMediaStore(data.getPath());
                MediaStoreHelper.getInstance().clearMediaType(data.getLabel());
            }
        }
    }
}
