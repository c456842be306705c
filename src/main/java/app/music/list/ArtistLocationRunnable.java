/*
 * Runnable that passes the floating action button and location view to the MusicSetFragment
 * registered under its class name in ArtistMusicFragment's child manager. When no such fragment
 * exists, it unbinds them instead.
 */
package app.music.list;

import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.LogUtil;

class ArtistLocationRunnable implements Runnable {
    final ArtistMusicFragment artistFragment;
    final CustomFloatingActionButton fab;
    final RecyclerLocationView locationView;

    ArtistLocationRunnable(ArtistMusicFragment artistMusicFragment, CustomFloatingActionButton customFloatingActionButton, RecyclerLocationView recyclerLocationView) {
        this.artistFragment = artistMusicFragment;
        this.fab = customFloatingActionButton;
        this.locationView = recyclerLocationView;
    }

    @Override
    public void run() {
        // Any failure here, including a failed cast, is logged under FragmentArtistMusic instead
        // of propagating on the UI thread.
        try {
            MusicSetFragment musicSetFragment = (MusicSetFragment) this.artistFragment.getChildFragmentManager().findFragmentByTag(MusicSetFragment.class.getName());
            if (musicSetFragment != null) {
                musicSetFragment.resetFloatingViews(this.fab, this.locationView);
            } else {
                // With no list to follow, the button is detached from any RecyclerView and
                // auto-hide on the location view is turned off.
                this.fab.bindRecyclerView(null, null);
                this.locationView.setAutoHideEnabled(false);
            }
        } catch (Exception e2) {
            LogUtil.logException("FragmentArtistMusic", e2);
        }
    }
}
