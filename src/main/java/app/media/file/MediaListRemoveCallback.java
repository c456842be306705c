/*
 * Per-file callback for bringing media back from the hidden store. The matching item is taken off
 * the hidden list and saved, given its new path and a title from the file name, scanned, and saved
 * into the library; only a successful save updates the queue.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.QueueResult;
import com.lb.library.FileUtil;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.file.ui.ExtendedVolume;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

import java.util.List;

final class MediaListRemoveCallback implements FileOperationCallback {
    final List items;
    final List list;
    final int position;

    MediaListRemoveCallback(List list, List results, int position) {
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
            ExtendedVolume data = (ExtendedVolume) fileEntry.getData();
            MediaItem findByPath = HideFileManager.findByPath(list, data.getPath());
            if (findByPath != null) {
                // The item leaves items before the save, so the stored hidden list no longer holds
                // the restored file.
                items.remove(findByPath);
                HideFileManager.saveHiddenItems(items, position);
                // Unlike the hide callback, the found item is changed in place, so every holder of
                // this object sees the new path and title.
                findByPath.setPath(data.getLabel());
                findByPath.setTitle(FileUtil.getFileName(findByPath.getPath()));
                List singletonList = MediaUtils.singletonList(findByPath);
                app.media3.MediaUtils.scanMediaFile(context, findByPath.getPath());
                // Queue removal and the list-changed notice happen only when the database save
                // returns true.
                if (MediaDb.saveMediaItems(singletonList)) {
                    QueueResult removed = AudioController.getInstance().removeItems(singletonList);
                    if (removed == null || !removed.isQueueChanged()) {
                        AudioController.getInstance().notifyMusicListChanged();
                    }
                }
            }
        }
    }
}
