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
        // case-sensitive compareTo, so both titles must be non-null.
        return dif > 0 ? 1 : dif < 0 ? -1 : item1.getTitle().compareTo(item2.getTitle());
    }
}
