/*
 * Background thread that queries an image search for the activity's artist and album, then hands
 * the image URL list back to the UI. The activity's ImageSearchEngine builds the request URL and
 * parses the response body. The result is posted to the grid view as an AlbumResultTask, so the
 * adapter change happens on the UI thread.
 */
package com.prisario.music.activity.music;

import android.widget.TextView;

import app.media.util.MediaUtils;
import app.ui.image.ImageSearchEngine;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

class AlbumFetchThread extends Thread {
    final ActivityAlbumGetter activity;
    final TextView loadingView;

    AlbumFetchThread(ActivityAlbumGetter activity, TextView loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        // Stays null when offline, on any non-200 reply or on any exception; AlbumResultTask
        // reports null as a failed fetch.
        List<String> imageUrls = null;
        ImageSearchEngine searchProvider = this.activity.createSearchProvider();
        String artist = this.activity.albumData.getArtist();
        String album = this.activity.albumData.getAlbum();
        if (MediaUtils.isNetworkConnected(this.activity)) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(searchProvider.buildAlbumSearchUrl(artist, album)).openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                // A 302 reply is followed once by hand to its Location header, with the same 5000
                // ms connect and read timeouts. A second redirect leaves responseCode other than
                // 200, so no URLs are parsed.
                if (responseCode == 302) {
                    String location = urlConnection.getHeaderField("Location");
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) new URL(location).openConnection();
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.connect();
                    responseCode = urlConnection.getResponseCode();
                }
                if (responseCode == 200) {
                    imageUrls = searchProvider.parseImageUrls(MediaUtils.readStreamToString(urlConnection.getInputStream(), null));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Runs on every path, including after a redirect, so the last opened connection is
                // disconnected.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        // Posted even when imageUrls is null, so the UI side still dismisses its dialogs and
        // reports the failure.
        this.activity.gridView.post(new AlbumResultTask(this, imageUrls));
    }
}
