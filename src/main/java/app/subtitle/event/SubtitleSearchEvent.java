package app.subtitle.event;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

import java.util.ArrayList;

/**
 * Result of an online subtitle search; results is empty (never null) when nothing was found.
 */
public class SubtitleSearchEvent {
    private final SubtitleRequest request;
    private final ArrayList<SubtitleInfo> results;

    public SubtitleSearchEvent(SubtitleRequest request, ArrayList<SubtitleInfo> results) {
        this.request = request;
        this.results = results != null ? results : new ArrayList<SubtitleInfo>();
    }

    public SubtitleRequest getRequest() {
        return request;
    }

    public ArrayList<SubtitleInfo> getResults() {
        return results;
    }
}
