/*
 * Reuses TitleComparator's title order unchanged and reports only the key "video_name".
 */
package app.media.sort;

public class VideoNameComparator extends TitleComparator {

    @Override
    public String getKey() {
        return "video_name";
    }

}
