/*
 * Orders album sets by name, ignoring case, and the null checks place sets without a name after
 * named ones. The count-based album sorts fall back to it on ties.
 */
package media.sort.album;

import com.prisario.mediaplayer.entity.MediaSet;

import media.sort.SetSortComparator;

public class ArtistAlbumSort extends SetSortComparator {

    @Override
    public String getKey() {
        return "artist";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSets((MediaSet) o1, (MediaSet) o2);
    }

    /**
     * Subclasses override this and call super to break their ties.
     */
    public int compareSets(MediaSet set1, MediaSet set2) {
        if (set1.getName() == null) {
            return 1;
        }
        if (set2.getName() == null) {
            return -1;
        }
        return set1.getName().compareToIgnoreCase(set2.getName());
    }

}
