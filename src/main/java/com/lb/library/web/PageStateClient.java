/*
 * Drives SimpleWebView's status UI from page load events. Starting a load shows the web view and
 * hides the status layout, and finishing hides the progress bar. An error hides the progress bar
 * and, when enabled, shows the status layout with a message.
 */
package com.lb.library.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import video.player.hd.videoplayer.R;

class PageStateClient extends WebViewClient {
    final SimpleWebView view;

    PageStateClient(SimpleWebView view) {
        this.view = view;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        SimpleWebView.setStateVisible(view, false);
        // checkView throws NullPointerException if view is null.
        SimpleWebView.checkView(view);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        view.progressBar.setVisibility(View.INVISIBLE);
        SimpleWebView.checkView(view);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        view.progressBar.setVisibility(View.INVISIBLE);
        // The custom errorText is used when set; when it is null, the built-in load failure string
        // is shown.
        if (view.showErrorText) {
            SimpleWebView.setStateVisible(view, true);
            if (view.errorText != null) {
                view.stateTip.setText(view.errorText);
            } else {
                view.stateTip.setText(R.string.common_web_load_failed);
            }
        }
        SimpleWebView.checkView(view);
    }
}
