package app.subtitle.event;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Posted after a video's subtitle settings (position, track counts) are stored.
 */
public class SubtitleEvent {
    private final MediaItem item;

    public SubtitleEvent(MediaItem item) {
        this.item = item;
    }

    public MediaItem getItem() {
        return item;
    }
}
