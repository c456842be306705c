/*
 * Chooses the set's own picture first, then album art, but only when the album id is positive.
 * With neither, or with no set at all, it returns null, so Glide gets no model and shows only what
 * the display options give for a missing picture.
 */
package app.ui.image;

import android.content.ContentUris;
import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaSet;

/**
 * Picture of a playlist, album, artist, folder or genre: the picture chosen for the set, else the
 * album art of its album.
 */
public class MediaSetArtwork extends BaseArtwork {
    private final MediaSet mediaSet;

    public MediaSetArtwork(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }

    @Override
    public Object getImageSource() {
        if (mediaSet == null) {
            return null;
        }
        if (!TextUtils.isEmpty(mediaSet.getAlbumNetPath())) {
            return mediaSet.getAlbumNetPath();
        }
        if (mediaSet.getAlbumId() > 0) {
            return ContentUris.withAppendedId(MediaItemArtwork.ALBUM_ART_URI, mediaSet.getAlbumId());
        }
        return null;
    }
}
