/*
 * Orders sets by description, ignoring case, with missing descriptions placed last. Ties are
 * broken by the title order of TitleSort.
 */
package media.sort.song;

import com.prisario.mediaplayer.entity.MediaSet;

public class ArtistSongSort extends TitleSort {

    @Override
    public String getKey() {
        return "artist";
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareSets((MediaSet) object1, ((MediaSet) object2));
    }

    @Override
    public int compareSets(MediaSet set1, MediaSet set2) {
        if (set1.getDescription() == null) {
            return 1;
        }
        if (set2.getDescription() == null) {
            return -1;
        }
        // Equal descriptions such as "Abba" and "ABBA" yield 0 here, so the set names decide the
        // order through TitleSort.
        int result = set1.getDescription().compareToIgnoreCase(set2.getDescription());
        if (result == 0) {
            return super.compareSets(set1, set2);
        }
        return result;
    }

}
