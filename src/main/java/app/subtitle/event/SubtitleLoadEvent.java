package app.subtitle.event;

import app.subtitle.task.SubtitleTimeline;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Posted by SubtitleDownloadTask when the subtitle file of a video has been looked up and read;
 * subtitle is null when the video has none.
 */
public class SubtitleLoadEvent {
    private final MediaItem mediaItem;
    private final SubtitleTimeline subtitle;

    public SubtitleLoadEvent(MediaItem mediaItem, SubtitleTimeline subtitle) {
        this.mediaItem = mediaItem;
        this.subtitle = subtitle;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public SubtitleTimeline getSubtitle() {
        return subtitle;
    }
}
