/*
 * Sort key "video_play_time": larger getRecentPlayTime values sort first, and ties fall back to
 * the case-insensitive title order.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class VideoPlayTimeComparator extends VideoNameComparator {

    @Override
    public String getKey() {
        return "video_play_time";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MediaItem) o1, (MediaItem) o2);
    }

    @Override
    public void setDescending(boolean descending) {
        // Only this one inversion applies, because neither VideoNameComparator nor TitleComparator
        // overrides setDescending.
        super.setDescending(!descending);
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        long dif = item2.getRecentPlayTime() - item1.getRecentPlayTime();
        // For example, play times 50 and 80 give a gap of 30 and return 1, so the more recent
        // second item leads.
        return dif > 0 ? 1 : dif < 0 ? -1 : super.compareItems(item1, item2);
    }
}
