/*
 * The child fragment is looked up only when the task runs, so the views reach whichever fragment
 * sits in the container at that moment. After the first initViews commit, that is the
 * MusicSetFragment for the set.
 */
package app.music.list;

import androidx.fragment.app.Fragment;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

import video.player.hd.videoplayer.R;

/**
 * Posted from resetFloatingViews so it runs after the current layout pass. It hands the floating
 * button and the location view to the fragment in main_fragment_container.
 */
class AlbumLocationRunnable implements Runnable {
    final AlbumMusicFragment albumFragment;
    final CustomFloatingActionButton fab;
    final RecyclerLocationView locationView;

    AlbumLocationRunnable(AlbumMusicFragment albumMusicFragment, CustomFloatingActionButton customFloatingActionButton, RecyclerLocationView recyclerLocationView) {
        this.albumFragment = albumMusicFragment;
        this.fab = customFloatingActionButton;
        this.locationView = recyclerLocationView;
    }

    @Override
    public void run() {
        Fragment fragment = this.albumFragment;
        BaseFragment baseFragment = null;
        if (fragment != null) {
            // A lookup or cast failure is swallowed and leaves baseFragment null, so nothing is
            // forwarded.
            try {
                baseFragment = (BaseFragment) fragment.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
            } catch (Exception unused) {
            }
            // With an empty container the call does nothing, and the floating views keep their
            // current binding.
            if (baseFragment != null) {
                baseFragment.resetFloatingViews(this.fab, this.locationView);
            }
            return;
        }
        throw null;
    }
}
