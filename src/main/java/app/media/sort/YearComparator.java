/*
 * Sort key "year": compare and compareItems both subtract item1's year from item2's, so the higher
 * year sorts first, and call TitleComparator.compareItems only on zero.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class YearComparator extends TitleComparator {

    @Override
    public int compare(Object o1, Object o2) {
        MediaItem item1 = (MediaItem) o1;
        MediaItem item2 = (MediaItem) o2;
        // Orders by year, newest first. Equal years fall back to TitleComparator's title
        // order.
        int result = item2.getYear() - item1.getYear();
        return result == 0 ? super.compareItems(item1, item2) : result;
    }

    @Override
    public String getKey() {
        return "year";
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        int result = item2.getYear() - item1.getYear();
        // For example, years 5 and 3 give 3 - 5 = -2, so item1 sorts first.
        return result == 0 ? super.compareItems(item1, item2) : result;
    }
}
