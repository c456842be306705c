/*
 * An immutable event: both paths are set once in the constructor and only read afterwards.
 */
package app.media.menu;

/**
 * Posted on the main-thread bus when a lyric file was renamed (old and new path) or deleted (both
 * null), so lyric lists reload.
 */
public class LyricFileChangedEvent {
    private final String oldPath;
    private final String newPath;

    public LyricFileChangedEvent(String oldPath, String newPath) {
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getNewPath() {
        return newPath;
    }
}
