/*
 * Orders sets by name, ignoring case, and places sets with a null name after named ones. The other
 * song sorts extend it and call compareSets to break ties.
 */
package media.sort.song;

import com.prisario.mediaplayer.entity.MediaSet;

import media.sort.SetSortComparator;

public class TitleSort extends SetSortComparator {

    @Override
    public String getKey() {
        return "title";
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareSets((MediaSet) object1, (MediaSet) object2);
    }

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
