/*
 * Shared static holder of selected MediaItems kept in one list, created lazily through
 * double-checked locking in getInstance.
 */
package com.prisario.music.activity.video;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectionManager {
    private static VideoSelectionManager instance;

    public static VideoSelectionManager getInstance() {
        if (instance == null) {
            synchronized (VideoSelectionManager.class) {
                if (instance == null) {
                    instance = new VideoSelectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * getItems returns this live list, so callers see and can change the shared selection
     * directly. add allows duplicates, and remove drops only the first equal entry.
     */
    private List<MediaItem> items = new ArrayList<>();

    public void add(MediaItem item) {
        items.add(item);
    }

    public void addAll(List<MediaItem> items) {
        this.items.addAll(items);
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void remove(MediaItem item) {
        items.remove(item);
    }

    public void removeAll(List<MediaItem> items) {
        this.items.removeAll(items);
    }

    public void clear() {
        items.clear();
    }
}
