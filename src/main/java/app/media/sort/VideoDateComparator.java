/*
 * Sort key "video_date": newer getDateModified values sort first, and equal dates go to
 * DateComparator's case-sensitive title order.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class VideoDateComparator extends DateComparator {

    @Override
    public String getKey() {
        return "video_date";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MediaItem) o1, (MediaItem) o2);
    }

    @Override
    public void setDescending(boolean descending) {
        // DateComparator.setDescending inverts again, so the two inversions cancel and the base
        // class receives the caller's value unchanged.
        super.setDescending(!descending);
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        long dif = item2.getDateModified() - item1.getDateModified();
        // Only the sign is returned, e.g. dates 200 vs 100 give -1, so the first item leads.
        return dif == 0 ? super.compareItems(item1, item2) : dif > 0 ? 1 : -1;
    }
}
