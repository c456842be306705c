package com.prisario.music.activity.music;

import android.content.Context;

import app.lyric.load.LyricUtils;
import app.media3.AppDirectories;
import app.subtitle.task.SubtitleDownloadTask;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.lb.library.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the lyric list for the activity's media item, either by scanning the
 * lyric directory for matching files or via LyricUtils, depending on {@link #type}.
 */
class LyricLoadTask implements Runnable {
    /**
     * Supplies the media item being matched and receives the result list.
     */
    final ActivityLyricList activity;
    /**
     * 0 scans the directory on disk; any other value defers to LyricUtils.findLocalLyrics.
     */
    final int type;
    final Context context;

    LyricLoadTask(ActivityLyricList activity, int type, Context context) {
        this.activity = activity;
        this.type = type;
        this.context = context;
    }

    @Override
    public void run() {
        List<LyricFile> lyricFiles;

        if (type == 0) {
            MediaItem mediaItem = activity.mediaItem;
            lyricFiles = new ArrayList<>();
            // A missing item, path or title leaves the list empty rather than failing.
            if (mediaItem != null && mediaItem.getPath() != null && mediaItem.getTitle() != null) {
                // Both keys are lowercased and compared against lowercased paths, so matching
                // ignores case.
                String filter = mediaItem.getTitle().toLowerCase();
                String curSelected = FileUtil.getFileName(mediaItem.getPath()).toLowerCase();
                // Music items search the lyric directory; all other items search the subtitle
                // directory.
                String nameNoExt = mediaItem.isMusic() ? AppDirectories.lyricPath : AppDirectories.subtitlePath;
                File lyricDir = new File(nameNoExt);
                if (lyricDir.exists() && lyricDir.isDirectory()) {
                    File[] listFiles = lyricDir.listFiles();
                    List<String> videoFiles = SubtitleDownloadTask.getSupportedFormats(true);
                    if (listFiles != null && listFiles.length != 0) {
                        for (File listFile : listFiles) {
                            if (listFile != null) {
                                String absPath = listFile.getAbsolutePath().toLowerCase();
                                // The whole absolute path is tested, so a key that appears in the
                                // directory path matches every file in it. For example, with the
                                // title "Song", the file "/lyrics/Song - Live.lrc" lowercases to a
                                // path containing "song" and is kept for a music item.
                                if (absPath.contains(filter) || absPath.contains(curSelected)) {
                                    if (mediaItem.isMusic() && absPath.endsWith(".lrc")) {
                                        LyricFile lyricFile = new LyricFile(listFile);
                                        // setCount stores the media type, which
                                        // LyricBrowserAdapter reads to pick an icon.
                                        lyricFile.setCount(mediaItem.getMediaType());
                                        lyricFiles.add(lyricFile);
                                    }

                                    // Checked separately from isMusic. Each suffix from
                                    // getSupportedFormats(true) that the path ends with adds one
                                    // entry.
                                    if (mediaItem.isVideo()) {
                                        for (String suffix : videoFiles) {
                                            if (absPath.endsWith(suffix)) {
                                                LyricFile lyricFile = new LyricFile(listFile);
                                                lyricFile.setCount(mediaItem.getMediaType());
                                                lyricFiles.add(lyricFile);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An existing absolute lrc path is moved to the front. Any entry equal to it by
                // LyricFile.equals is removed first, then it is inserted at index 0. This runs
                // even when the directory scan found nothing.
                if (mediaItem.getLrcPath() != null && mediaItem.getLrcPath().startsWith("/") && new File(mediaItem.getLrcPath()).exists()) {
                    LyricFile lyricFile2 = new LyricFile(mediaItem.getLrcPath());
                    lyricFile2.setCount(mediaItem.getMediaType());
                    lyricFiles.remove(lyricFile2);
                    lyricFiles.add(0, lyricFile2);
                }
            }
        } else {
            lyricFiles = LyricUtils.findLocalLyrics(context, activity.mediaItem);
        }
        // Posts the list to the UI thread; the type 0 branch never passes null.
        activity.runOnUiThread(new LyricListUpdater(this, lyricFiles));
    }
}
