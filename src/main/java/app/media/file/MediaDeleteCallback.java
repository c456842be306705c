/*
 * Per-file callback after deleting media: removes the matching item from the stored hidden list or
 * from the library database, then drops it from the player's queue. hide picks which store is
 * used, and position picks hidden music (0) or hidden videos (any other value, e.g. 1). Nothing
 * happens for a failed operation or a path that matches no item.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.QueueResult;

import app.file.callback.FileOperationCallback;
import app.file.task.FileEntry;
import app.file.ui.VolumeInfo;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

import java.util.List;

final class MediaDeleteCallback implements FileOperationCallback {
    final List items;
    final boolean hide;
    final int position;

    MediaDeleteCallback(List list, boolean hide, int position) {
        this.items = list;
        this.hide = hide;
        this.position = position;
    }

    @Override
    public void onStart(Context context, FileEntry fileEntry) {
    }

    @Override
    public void onFinish(Context context, FileEntry fileEntry, boolean result) {
        if (result) {
            VolumeInfo volumeInfo = fileEntry.getData();
            // The item is matched by the deleted file's path in items; with no match the whole
            // update is skipped.
            MediaItem findByPath = HideFileManager.findByPath(items, volumeInfo.getPath());
            List singletonList = MediaUtils.singletonList(findByPath);
            if (findByPath != null) {
                if (hide) {
                    List hiddenMusic;
                    if (position == 0) {
                        hiddenMusic = HideFileManager.getHiddenMusic();
                    } else {
                        hiddenMusic = HideFileManager.getHiddenVideos();
                    }
                    // The trimmed hidden list is saved back under the same position it was read
                    // from.
                    hiddenMusic.remove(findByPath);
                    HideFileManager.saveHiddenItems(hiddenMusic, position);
                } else {
                    MediaDb.removeMediaItems(singletonList, true);
                }
                // Queue removal runs whether the item came from the hidden list or from the
                // library.
                QueueResult removed = AudioController.getInstance().removeItems(singletonList);
                // When removeItems reports a changed queue, no separate list change is announced
                // here.
                if (removed == null || !removed.isQueueChanged()) {
                    AudioController.getInstance().notifyMusicListChanged();
                }
            }
        }
    }
}
