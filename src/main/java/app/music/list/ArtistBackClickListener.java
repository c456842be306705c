/*
 * Click listener for the artist screen's toolbar navigation icon; it delegates going back to the
 * fragment's goBack method.
 */
package app.music.list;

import android.view.View;

class ArtistBackClickListener implements View.OnClickListener {
    final ArtistMusicFragment fragment;

    ArtistBackClickListener(ArtistMusicFragment artistMusicFragment) {
        this.fragment = artistMusicFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.goBack();
    }
}
