/*
 * Holds the icon and title views of one lyric browser row, kept in the row's tag.
 */
package com.prisario.music.activity.music;

import android.widget.ImageView;
import android.widget.TextView;

class LyricBrowserHolder {
    ImageView image;
    TextView title;

    LyricBrowserHolder(LyricBrowserAdapter lyricBrowserAdapter) {
    }
}
