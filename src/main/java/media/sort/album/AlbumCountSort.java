/*
 * Orders album sets by album count, largest first, and breaks ties with the case-insensitive name
 * order of ArtistAlbumSort.
 */
package media.sort.album;

import com.prisario.mediaplayer.entity.MediaSet;

public class AlbumCountSort extends ArtistAlbumSort {

    @Override
    public int compare(Object object1, Object object2) {
        MediaSet set1 = (MediaSet) object1;
        MediaSet set2 = (MediaSet) object2;
        // Counts 5 and 3 give 3 - 5 = -2, so the set with 5 sorts first; compare and compareSets
        // compute the same result.
        int result = set2.getAlbumCount() - set1.getAlbumCount();
        return result == 0 ? super.compareSets(set1, set2) : result;
    }

    @Override
    public String getKey() {
        return "album_count";
    }

    @Override
    public int compareSets(MediaSet set1, MediaSet set2) {
        int result = set2.getAlbumCount() - set1.getAlbumCount();
        if (result == 0) {
            return super.compareSets(set1, set2);
        }
        return result;
    }

}
