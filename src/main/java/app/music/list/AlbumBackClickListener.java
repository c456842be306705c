/*
 * Click listener for the album screen's toolbar navigation icon; it sends the user back through
 * the fragment's goBack method.
 */
package app.music.list;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {
    final AlbumMusicFragment fragment;

    AlbumBackClickListener(AlbumMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.goBack();
    }
}
