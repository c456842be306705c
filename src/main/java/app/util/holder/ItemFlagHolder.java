/*
 * Both values come only through of(), because the constructor is private; flag is not final but
 * has no setter, so the pair stays as it was built.
 */
package app.util.holder;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Couples a MediaItem with a boolean flag.
 */
public class ItemFlagHolder {
    private final MediaItem item;
    private boolean flag;

    private ItemFlagHolder(MediaItem item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }

    public static ItemFlagHolder of(MediaItem item, boolean flag) {
        return new ItemFlagHolder(item, flag);
    }

    public MediaItem getItem() {
        return item;
    }

    public boolean isFlag() {
        return flag;
    }
}
