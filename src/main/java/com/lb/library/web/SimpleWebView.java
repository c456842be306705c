/*
 * Frame layout that inflates a web view together with a progress bar and a status layout, then
 * configures the web view. It installs the progress and page state clients that update those
 * views; the views are package-visible so those clients can reach them.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import video.player.hd.videoplayer.R;

public class SimpleWebView extends FrameLayout {

    ProgressBar progressBar;
    TextView stateTip;
    private View stateLayout;
    private WebView webView;
    /**
     * Custom error message; null selects the default load failure string.
     */
    String errorText;
    /**
     * When false, load errors leave the web view shown.
     */
    boolean showErrorText = true;
    private int pendingState = -1, lastState = -1;

    /**
     * Keeps exactly one of the status layout and the web view visible; the hidden one is GONE and
     * takes no space.
     */
    static void setStateVisible(SimpleWebView webview, boolean visible) {
        if (visible) {
            webview.stateLayout.setVisibility(VISIBLE);
            webview.webView.setVisibility(GONE);
        } else {
            webview.stateLayout.setVisibility(GONE);
            webview.webView.setVisibility(VISIBLE);
        }
    }

    static void checkView(SimpleWebView webview) {
        if (webview == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_simple_web_view, this);
        progressBar = (ProgressBar) findViewById(R.id.common_web_progressbar);
        stateLayout = findViewById(R.id.common_web_state_layout);
        stateTip = (TextView) findViewById(R.id.common_web_state_tip);
        webView = (WebView) findViewById(R.id.common_web_view);

        WebSettings setting = webView.getSettings();
        // Mixed content mode exists only from API 21; compatibility mode lets some insecure
        // resources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Sets the application cache limit to 9 * 1024 * 1024 = 9437184 bytes.
        setting.setAppCacheMaxSize(9 * 1024 * 1024);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageStateClient(this));
    }
}
