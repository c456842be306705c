/*
 * Wraps the fragment's header view as a list row and keeps no other state.
 */
package app.music.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AppWallHeaderHolder extends RecyclerView.ViewHolder {
    AppWallHeaderHolder(MusicSetFragment musicSetFragment, View view) {
        super(view);
    }
}
