/*
 * Both fields are set only by the constructor and exposed through getters, so a pair never changes
 * after it is created.
 */
package app.event;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Pairs a MediaItem with an index.
 */
public class IndexedItem {
    private MediaItem item;

    public int getIndex() {
        return index;
    }

    private int index;

    public IndexedItem(MediaItem item, int index) {

        this.item = item;
        this.index = index;
    }

    public MediaItem getItem() {
        return item;
    }
}
