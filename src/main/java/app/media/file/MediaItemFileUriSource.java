/*
 * Exposes a media item's current path as VolumeInfo for a file operation; getUri returns null for
 * any id.
 */
package app.media.file;

import android.net.Uri;

import com.prisario.mediaplayer.entity.MediaItem;

import app.file.ui.VolumeInfo;

final class MediaItemFileUriSource implements VolumeInfo {
    final MediaItem item;

    MediaItemFileUriSource(MediaItem item) {
        this.item = item;
    }

    @Override
    public Uri getUri(int id) {
        return null;
    }

    @Override
    public String getPath() {
        return item.getPath();
    }
}
