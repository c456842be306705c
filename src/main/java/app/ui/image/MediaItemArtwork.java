/*
 * Picks the Glide model for one MediaItem by testing in a fixed order: no item, gift row, video,
 * chosen cover, then MediaStore album art. The first match wins, so a video or gift row never
 * shows album art.
 */
package app.ui.image;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Picture of a song or video: a frame of the video file, the cover chosen for the song or else its
 * album art, or the icon of a gift row.
 */
public class MediaItemArtwork extends BaseArtwork {
    static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private final MediaItem item;

    public MediaItemArtwork(MediaItem item) {
        this.item = item;
    }

    public MediaItem getItem() {
        return item;
    }

    @Override
    public Object getImageSource() {
        if (item == null) {
            return null;
        }
        // Gift rows (category -5) carry the icon URL in the album field.
        if (item.getCategory() == -5) {
            return item.getAlbum();
        }
        // The name holds the file path; Glide decodes a frame from a video file.
        if (item.isVideo()) {
            return item.getPath();
        }
        // A cover chosen through the song menu's Album artwork (a web address or a file) comes first.
        if (!TextUtils.isEmpty(item.getAlbumNetPath())) {
            return item.getAlbumNetPath();
        }
        // Songs keep the MediaStore album id in the size field.
        return ContentUris.withAppendedId(ALBUM_ART_URI, item.getAlbumId());
    }
}
