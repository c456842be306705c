package app.subtitle.event;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

/**
 * Result of a subtitle download; path is null when the download failed.
 */
public class SubtitleDownloadEvent {
    private final SubtitleRequest request;
    private final SubtitleInfo subtitleInfo;
    private final String path;

    public SubtitleDownloadEvent(SubtitleRequest request, SubtitleInfo subtitleInfo, String path) {
        this.request = request;
        this.subtitleInfo = subtitleInfo;
        this.path = path;
    }

    public SubtitleRequest getRequest() {
        return request;
    }

    public SubtitleInfo getSubtitleInfo() {
        return subtitleInfo;
    }

    public String getPath() {
        return path;
    }
}
