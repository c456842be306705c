/*
 * Runs one subtitle download off the calling thread and posts a SubtitleDownloadEvent carrying the
 * request, the chosen subtitle and the saved path, which is null when the download failed.
 */
package com.prisario.mediaplayer.subtitle.download;

import app.bus.MainThreadBus;
import app.subtitle.event.SubtitleDownloadEvent;

final class DownloadRunnable implements Runnable {

    final SubtitleInfo info;
    final String folder;
    final SubtitleRequest request;

    DownloadRunnable(SubtitleInfo info, String folder , SubtitleRequest request) {
        this.info = info;
        this.folder = folder;
        this.request = request;
    }

    @Override
    public void run() {
        // Blocks until the file is written or the attempt fails, so the event is posted only once
        // the outcome is known.
        String path = OpenSubtitlesClient.downloadFile(info, folder);
        MainThreadBus.getInstance().post(new SubtitleDownloadEvent(request, info, path));
    }
}
