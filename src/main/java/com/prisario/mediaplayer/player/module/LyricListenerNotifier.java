/*
 * Preloads the lyric of the current music item into LyricCache each time the bus reports a new
 * item, so code reading the cache finds it without a disk load. start registers on MainThreadBus
 * and runs the handler once for the item already current, and stop unregisters. Each request this
 * class loads is remembered, so clear removes exactly those cache entries and leaves entries put
 * there by other code.
 */
package com.prisario.mediaplayer.player.module;

import app.bus.EventSubscriber;
import app.bus.MainThreadBus;
import app.event.ItemHolder;
import app.lyric.load.LyricCache;
import app.lyric.load.LyricDiskLoader;
import app.lyric.load.LyricLoadListener;
import app.lyric.load.LyricRequest;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricLineList;

import java.util.ArrayList;
import java.util.List;

/**
 * While started, follows the current music item on the bus and reads its lyric from disk into
 * LyricCache, so the lyric views (play page, desk lyric) find it at once. clear() drops what it
 * put in the cache.
 */
public class LyricListenerNotifier implements LyricLoadListener {
    private static LyricListenerNotifier instance;
    /**
     * Requests whose lyric this notifier put into the cache. onLoaded keeps duplicates out.
     */
    private final List<LyricRequest> loaded = new ArrayList<>();
    private boolean started;

    public static LyricListenerNotifier getInstance() {
        if (instance == null) {
            synchronized (LyricListenerNotifier.class) {
                if (instance == null) {
                    instance = new LyricListenerNotifier();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (!started) {
            started = true;
            MainThreadBus.getInstance().register(this);
            // Handles the item already current at start instead of waiting for the next change
            // event.
            onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        }
    }

    public void stop() {
        if (started) {
            started = false;
            MainThreadBus.getInstance().unregister(this);
        }
    }

    /**
     * Evicts only the entries this notifier added, then empties the list so a later clear does not
     * repeat them. Listening goes on until stop.
     */
    public void clear() {
        for (LyricRequest request : loaded) {
            LyricCache.removeCachedLyric(request);
        }
        loaded.clear();
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder itemHolder) {
        MediaItem item = itemHolder.getItem();
        // Items that are not valid music are skipped, so no disk load starts for them.
        if (item == null || !item.isMusic() || !item.isValid()) {
            return;
        }
        LyricRequest request = new LyricRequest(item);
        // A lyric already in the cache, from here or from other code, is not read again. Otherwise
        // the disk loader reports back through this listener's callbacks.
        if (LyricCache.getCachedLyric(request) == null) {
            LyricDiskLoader.loadLyric(request, this);
        }
    }

    @Override
    public void onLoaded(LyricRequest lyricRequest, LyricLineList lyricLineList) {
        LyricCache.putCachedLyric(lyricRequest, lyricLineList);
        // Records each request once, so reloading the same song does not add a second entry for
        // clear to remove.
        if (!loaded.contains(lyricRequest)) {
            loaded.add(lyricRequest);
        }
    }

    @Override
    public void onCancel(LyricRequest lyricRequest) {
    }

    @Override
    public void onNotFound(LyricRequest lyricRequest) {
    }

    @Override
    public void onStart(LyricRequest lyricRequest) {
    }
}
