/*
 * Sorts MediaItems by album name, ignoring case, and reports the key "album".
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;
import media.sort.TrackSortComparator;

public class AlbumComparator extends TrackSortComparator {

    @Override
    public int compare(Object o1, Object o2) {
        MediaItem item1 = (MediaItem) o1;
        MediaItem item2 = (MediaItem) o2;
        // Checks item1 before item2: a null first album returns 1, otherwise a null second album
        // returns -1, e.g. null vs "Blue" gives 1.
        return item1.getAlbum() == null ? 1 : item2.getAlbum() == null ? -1 : item1.getAlbum().compareToIgnoreCase(item2.getAlbum());
    }

    @Override
    public String getKey() {
        return "album";
    }
}
