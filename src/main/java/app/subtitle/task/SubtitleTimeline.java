package app.subtitle.task;

import player.timeline.Timeline;
import player.timeline.TimelineNode;

/**
 * A subtitle file read into a timeline; it keeps the path of the file it came from.
 */
public class SubtitleTimeline extends Timeline {
    private final String path;

    public SubtitleTimeline(String name, TimelineNode head, String path) {
        super(name, head);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
