package app.subtitle.task;

import android.text.TextUtils;

import app.bus.MainThreadBus;
import app.media3.AppDirectories;
import app.subtitle.event.SubtitleLoadEvent;

import com.lb.library.LogUtil;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import player.timeline.TimelineNode;

/**
 * Finds and reads the subtitle file of a video off the main thread, then posts a SubtitleLoadEvent
 * (with a null subtitle when there is none). Looked up in order: the file stored for the item
 * (getLrcPath), a file beside the video with the same base name, and the same name in the
 * subtitle download folder.
 */
public class SubtitleDownloadTask implements Runnable {
    private static final String[] FORMATS = {"srt", "ass", "ssa", "vtt"};
    private final MediaItem mediaItem;

    public SubtitleDownloadTask(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Lowercase extensions that can be read, with a leading dot when withDot is true.
     */
    public static List<String> getSupportedFormats(boolean withDot) {
        List<String> formats = new ArrayList<>();
        for (String format : FORMATS) {
            formats.add(withDot ? "." + format : format);
        }
        return formats;
    }

    @Override
    public void run() {
        SubtitleTimeline timeline = null;
        File file = findSubtitleFile(mediaItem);
        if (file != null) {
            try {
                TimelineNode head = SubtitleParser.parse(file);
                if (head != null) {
                    timeline = new SubtitleTimeline(file.getName(), head, file.getAbsolutePath());
                }
            } catch (Exception e) {
                LogUtil.logException("SubtitleDownloadTask", e);
            }
        }
        MainThreadBus.getInstance().post(new SubtitleLoadEvent(mediaItem, timeline));
    }

    static File findSubtitleFile(MediaItem item) {
        if (item == null) {
            return null;
        }
        String stored = item.getLrcPath();
        if (!TextUtils.isEmpty(stored) && isSupported(stored) && new File(stored).isFile()) {
            return new File(stored);
        }
        // The media file path is held in name (see MediaItem).
        String videoPath = item.getPath();
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        File video = new File(videoPath);
        String baseName = video.getName();
        int dot = baseName.lastIndexOf('.');
        if (dot > 0) {
            baseName = baseName.substring(0, dot);
        }
        File found = findInFolder(video.getParentFile(), baseName);
        return found != null ? found : findInFolder(new File(AppDirectories.subtitleDir), baseName);
    }

    private static File findInFolder(File folder, String baseName) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (String format : FORMATS) {
            for (File file : files) {
                if (file.isFile() && file.getName().equalsIgnoreCase(baseName + "." + format)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static boolean isSupported(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String format : FORMATS) {
            if (lower.endsWith("." + format)) {
                return true;
            }
        }
        return false;
    }
}
