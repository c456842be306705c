/*
 * Keeps up to twenty parsed lyric lists in one process-wide LRU cache, keyed by request equality,
 * which means the music path plus the lyric path.
 */
package app.lyric.load;

import android.util.LruCache;

import com.prisario.mediaplayer.lyric.entity.LyricLineList;

public class LyricCache {

    private static final LruCache<LyricRequest, LyricLineList> cache = new LruCache<>(20);

    public static LyricLineList getCachedLyric(LyricRequest key) {
        return cache.get(key);
    }

    public static void putCachedLyric(LyricRequest key, LyricLineList value) {
        cache.put(key, value);
    }

    public static void removeCachedLyric(LyricRequest key) {
        cache.remove(key);
    }
}
