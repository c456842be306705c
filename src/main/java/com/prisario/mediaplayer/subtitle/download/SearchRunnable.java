/*
 * Runs one subtitle search off the calling thread and posts a SubtitleSearchEvent with the request
 * and the list found, which may be empty but is never null.
 */
package com.prisario.mediaplayer.subtitle.download;

import app.bus.MainThreadBus;
import app.subtitle.event.SubtitleSearchEvent;

import java.util.ArrayList;

final class SearchRunnable implements Runnable {

    final SubtitleRequest request;

    SearchRunnable(SubtitleRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        ArrayList<SubtitleInfo> results = OpenSubtitlesClient.search(request);
        MainThreadBus.getInstance().post(new SubtitleSearchEvent(request, results));
    }
}
