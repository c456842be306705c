/*
 * Orders sets by music count, largest first, and orders equal counts by name through TitleSort.
 */
package media.sort.song;

import com.prisario.mediaplayer.entity.MediaSet;

public class TrackCountSort extends TitleSort {

    @Override
    public int compare(Object object1, Object object2) {
        MediaSet set1 = (MediaSet) object1;
        MediaSet set2 = (MediaSet) object2;
        // Counts 12 and 4 give 4 - 12 = -8, so the first set leads; compareSets holds the same
        // logic.
        int result = set2.getMusicCount() - set1.getMusicCount();
        return result == 0 ? super.compareSets(set1, set2) : result;
    }

    @Override
    public String getKey() {
        return "count(musictbl._id)";
    }

    @Override
    public int compareSets(MediaSet set1, MediaSet set2) {
        int result = set2.getMusicCount() - set1.getMusicCount();
        if (result == 0) {
            return super.compareSets(set1, set2);
        }
        return result;
    }

}
