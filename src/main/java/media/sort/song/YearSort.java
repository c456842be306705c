/*
 * Orders sets by year, latest first before any reversal by sort, and falls back to
 * case-insensitive name order for equal years.
 */
package media.sort.song;

import com.prisario.mediaplayer.entity.MediaSet;

public class YearSort extends TitleSort {

    @Override
    public int compare(Object object1, Object object2) {
        MediaSet set1 = (MediaSet) object1;
        MediaSet set2 = (MediaSet) object2;
        // Years 1999 and 2005 give 2005 - 1999 = 6, so the second set comes first.
        int result = set2.getYear() - set1.getYear();
        return result == 0 ? super.compareSets(set1, set2) : result;
    }

    @Override
    public String getKey() {
        return "year";
    }

    @Override
    public int compareSets(MediaSet set1, MediaSet set2) {
        int result = set2.getYear() - set1.getYear();
        if (result == 0) {
            return super.compareSets(set1, set2);
        }
        return result;
    }

}
