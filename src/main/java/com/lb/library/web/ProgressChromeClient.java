/*
 * Mirrors WebView load progress into SimpleWebView's progress bar.
 */
package com.lb.library.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final SimpleWebView view;

    ProgressChromeClient(SimpleWebView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        view.progressBar.setProgress(progress);
        // The bar shows only while loading is under way: 0 and 100 hide it, while 45 shows it at
        // that value.
        view.progressBar.setVisibility(progress == 0 || progress == 100 ? View.INVISIBLE : View.VISIBLE);
    }
}
