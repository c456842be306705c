/*
 * Orders music folder sets by description, ignoring case, and places sets without a description
 * after described ones. The amount and date folder sorts reuse it for ties.
 */
package media.sort.folder;

import com.prisario.mediaplayer.entity.MediaSet;

import media.sort.SetSortComparator;

public class MusicFolderNameSort extends SetSortComparator {

    @Override
    public String getKey() {
        return "music_folder_name";
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareSets((MediaSet) object1, (MediaSet) object2);
    }

    /**
     * Compares getDescription, not getName.
     */
    public int compareSets(MediaSet set1, MediaSet set2) {
        if (set1.getDescription() == null) {
            return 1;
        }
        if (set2.getDescription() == null) {
            return -1;
        }
        return set1.getDescription().compareToIgnoreCase(set2.getDescription());
    }

}
