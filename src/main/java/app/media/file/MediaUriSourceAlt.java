package app.media.file;

import android.net.Uri;

import com.prisario.mediaplayer.entity.MediaItem;

import app.file.ui.ExtendedVolume;

/**
 * Label is the target name and path is the item's current name. getUri always returns null.
 */
final class MediaUriSourceAlt implements ExtendedVolume {
    final String name;
    final MediaItem item;

    MediaUriSourceAlt(String str, MediaItem item) {
        this.name = str;
        this.item = item;
    }

    @Override
    public Uri getUri(int id) {
        return null;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getPath() {
        return item.getPath();
    }
}
