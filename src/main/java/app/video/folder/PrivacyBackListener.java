/*
 * Toolbar back-arrow handler that calls the fragment's onBackPressed, so the arrow and system back
 * follow one path.
 */
package app.video.folder;

import android.view.View;

class PrivacyBackListener implements View.OnClickListener {
    final PlayListFragment fragment;

    PrivacyBackListener(PlayListFragment playListFragment) {
        this.fragment = playListFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
