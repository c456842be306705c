/*
 * Instances come only from of(), because the constructor is private, and the item is stored as
 * given with no null check.
 */
package app.event;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Immutable wrapper around a single MediaItem.
 */
public class ItemHolder {
    private final MediaItem item;

    private ItemHolder(MediaItem item) {
        this.item = item;
    }

    public static ItemHolder of(MediaItem item) {
        return new ItemHolder(item);
    }

    public MediaItem getItem() {
        return item;
    }
}
