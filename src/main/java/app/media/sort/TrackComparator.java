/*
 * Sort key "track": both compare and compareItems subtract the track numbers and call
 * TitleComparator.compareItems only when the difference is zero.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class TrackComparator extends TitleComparator {

    @Override
    public int compare(Object o1, Object o2) {
        MediaItem item1 = (MediaItem) o1;
        MediaItem item2 = (MediaItem) o2;
        // Orders by getTrack, lower first. Equal tracks fall back to TitleComparator's
        // case-insensitive title order.
        int result = item1.getTrack() - item2.getTrack();
        return result == 0 ? super.compareItems(item1, item2) : result;
    }

    @Override
    public String getKey() {
        return "track";
    }

    @Override
    public int compareItems(MediaItem item1, MediaItem item2) {
        // Returns the raw difference rather than its sign, e.g. tracks 3 and 5 give -2, which any
        // comparator caller reads as "first item before".
        int result = item1.getTrack() - item2.getTrack();
        return result == 0 ? super.compareItems(item1, item2) : result;
    }
}
