/*
 * Sort key "video_size": larger sizes sort first, and equal sizes fall back to TitleComparator's
 * case-insensitive title order.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class VideoSizeComparator extends VideoNameComparator {

    @Override
    public String getKey() {
        return "video_size";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MediaItem) o1, (MediaItem) o2);
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        long dif = item2.getSize() - item1.getSize();
        // Only the sign of the long gap is returned, e.g. sizes 10 and 40 give 1, so the larger
        // second item leads.
        return dif == 0 ? super.compareItems(item1, item2) : dif > 0 ? 1 : -1;
    }
}
