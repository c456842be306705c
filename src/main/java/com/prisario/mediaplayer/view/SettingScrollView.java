/*
 * Scroll view that remembers the latest vertical scroll offset from onScrollChanged so
 * getCurrentScroll can return it; the value is 0 until the first scroll.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SettingScrollView extends ScrollView {
    private int currentScroll;

    public SettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentScroll() {
        return currentScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.currentScroll = t;
    }
}
