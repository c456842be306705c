/*
 * Orders sets by getDate, newest first within compare, and equal dates fall back to TitleSort name
 * order. The inverted flag then decides the final direction in sort.
 */
package media.sort.song;

import com.prisario.mediaplayer.entity.MediaSet;

public class MaxDateSort extends TitleSort {

    @Override
    public String getKey() {
        return "max(date)";
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareSets((MediaSet) object1, (MediaSet) object2);
    }

    // Date order uses the inverse of the stored reverse flag.
    @Override
    public void setDescending(boolean descending) {
        super.setDescending(!descending);
    }

    @Override
    public int compareSets(MediaSet set1, MediaSet set2) {
        // The long difference is reduced to 1 or -1; e.g. dates 50 and 80 give 30, which returns 1
        // so set2 precedes set1.
        long result = set2.getDate() - set1.getDate();
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            return super.compareSets(set1, set2);
        }
    }

}
