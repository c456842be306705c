/*
 * Click handler that passes the theme activity to AndroidUtil.end.
 */
package com.prisario.music.activity.music;

import android.view.View;

import com.lb.library.AndroidUtil;

class ThemeBackListener implements View.OnClickListener {
    final ThemeActivity activity;

    ThemeBackListener(ThemeActivity themeActivity) {
        this.activity = themeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AndroidUtil.end(this.activity);
    }
}
