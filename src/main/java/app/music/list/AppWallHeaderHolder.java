package app.music.list;

import android.view.View;

import androidx.recyclerview.widget.m2;

/**
 * Header row, at position 0 whenever the fragment has a header view. It is never bound.
 */
class AppWallHeaderHolder extends m2 {
    AppWallHeaderHolder(MusicSetFragment musicSetFragment, View view) {
        super(view);
    }
}
