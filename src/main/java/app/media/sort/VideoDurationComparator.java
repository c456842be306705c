/*
 * Sort key "video_duration": longer durations sort first, and equal durations fall back to
 * TitleComparator's case-insensitive title order.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class VideoDurationComparator extends VideoNameComparator {

    @Override
    public String getKey() {
        return "video_duration";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MediaItem) o1, (MediaItem) o2);
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        long dif = item2.getDuration() - item1.getDuration();
        // Only the sign of the long gap is returned, e.g. durations 90 and 60 give -1, so the
        // longer item leads.
        return dif == 0 ? super.compareItems(item1, item2) : dif > 0 ? 1 : -1;
    }
}
