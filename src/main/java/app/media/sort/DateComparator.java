package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class DateComparator extends TitleComparator {

    @Override
    public String getKey() {
        return "date";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MediaItem) o1, (MediaItem) o2);
    }

    // inverts the requested sort direction
    @Override
    public void setDescending(boolean descending) {
        // TrackSortComparator receives the opposite of the requested direction.
        super.setDescending(!descending);
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        long dif = item2.getDateModified() - item1.getDateModified();
        // Newer dates order first, and the sign is returned instead of the long gap. Ties use
        // case-sensitive compareTo, with null titles ordered first.
        if (dif != 0) {
            return dif > 0 ? 1 : -1;
        }
        String title1 = item1.getTitle();
        String title2 = item2.getTitle();
        if (title1 == null || title2 == null) {
            return title1 == title2 ? 0 : title1 == null ? -1 : 1;
        }
        return title1.compareTo(title2);
    }
}
