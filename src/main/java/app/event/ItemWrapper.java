/*
 * Same shape as ItemHolder: the private constructor leaves of() as the sole factory, and getItem
 * returns the stored item unchanged.
 */
package app.event;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Immutable wrapper around a single MediaItem.
 */
public class ItemWrapper {
    private final MediaItem item;

    private ItemWrapper(MediaItem item) {
        this.item = item;
    }

    public static ItemWrapper of(MediaItem item) {
        return new ItemWrapper(item);
    }

    public MediaItem getItem() {
        return item;
    }
}
