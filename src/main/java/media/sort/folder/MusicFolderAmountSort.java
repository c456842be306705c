/*
 * Orders music folder sets by music count, largest first, and breaks ties with the description
 * order of MusicFolderNameSort.
 */
package media.sort.folder;

import com.prisario.mediaplayer.entity.MediaSet;

public class MusicFolderAmountSort extends MusicFolderNameSort {

    @Override
    public int compare(Object object1, Object object2) {
        MediaSet set1 = (MediaSet) object1;
        MediaSet set2 = (MediaSet) object2;
        // Counts 10 and 10 give 0, so the two folders fall back to case-insensitive description
        // order; compareSets repeats the same two steps.
        int result = set2.getMusicCount() - set1.getMusicCount();
        return result == 0 ? super.compareSets(set1, set2) : result;
    }

    @Override
    public String getKey() {
        return "music_folder_amount";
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
