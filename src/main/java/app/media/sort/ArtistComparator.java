/*
 * Sorts MediaItems by artist name, ignoring case, and reports the key "artist".
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;
import media.sort.TrackSortComparator;

public class ArtistComparator extends TrackSortComparator {

    @Override
    public int compare(Object o1, Object o2) {
        MediaItem item1 = (MediaItem) o1;
        MediaItem item2 = (MediaItem) o2;
        // Checks item1 before item2: a null first artist returns 1, otherwise a null second artist
        // returns -1, e.g. null vs "Ann" gives 1.
        return item1.getArtist() == null ? 1 : item2.getArtist() == null ? -1 : item1.getArtist().compareToIgnoreCase(item2.getArtist());
    }

    @Override
    public String getKey() {
        return "artist";
    }
}
