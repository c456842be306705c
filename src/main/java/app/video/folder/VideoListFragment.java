/*
 * Hosts either the folder list (mode 0, VideoFolderFragment2) or the video picker (mode 1,
 * PlaylistVideoFragment) in fl_container, and routes search keywords to whichever one is showing.
 * Its own "set" argument is the playlist being filled: the folder list receives it as "set", and
 * the picker receives it as "playlistset" with the tapped folder as "set".
 */
package app.video.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;

import video.player.hd.videoplayer.R;

public class VideoListFragment extends BaseFragment {

    private MediaSet mediaSet;
    private int mode = 0;
    private BaseFragment currentFragment;

    /**
     * Every switch builds a new child, replaces the container under the VideoFolderFragment2 tag
     * whatever the child's type, and adds the change to the back stack.
     */
    public void switchMode(int newMode, MediaSet mediaSet) {
        this.mode = newMode;

        if (mode == 0) {
            VideoFolderFragment2 fragment = new VideoFolderFragment2();
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", this.mediaSet);
            fragment.setArguments(bundle);
            currentFragment = fragment;
        } else {
            PlaylistVideoFragment fragment = new PlaylistVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", mediaSet);
            bundle.putParcelable("playlistset", this.mediaSet);
            fragment.setArguments(bundle);
            currentFragment = fragment;
        }

        FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, currentFragment, VideoFolderFragment2.class.getSimpleName());
        transaction.addToBackStack(currentFragment.getTag());
        transaction.commit();
    }
    public void exitSelection() {
        boolean isPlaylist = mode == 1;
        if (isPlaylist) {
            // Returns to the folder list with a new transaction rather than popping the back
            // stack; in mode 0 it does nothing.
            switchMode(0, null);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_video_or_folder;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            this.mediaSet = getArguments().getParcelable("set");
        }
        if (bundle == null) {
            // On first creation mode is still 0, so the folder list is shown.
            switchMode(mode, null);
        } else {
            // Restored: take the child already in the container and derive mode from it.
            currentFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.fl_container);
            mode = currentFragment instanceof PlaylistVideoFragment ? 1 : 0;
        }
    }

    public boolean isSelectionMode() {
        return mode == 1;
    }

    public int getSortType() {
        return mode;
    }

    public void setKeyword(String keyword) {
        // Assumes currentFragment matches mode, which switchMode and the restore path keep in
        // step; otherwise the cast fails.
        if (mode == 0) {
            ((VideoFolderFragment2) currentFragment).search(keyword);
        } else {
            ((PlaylistVideoFragment) currentFragment).setKeyword(keyword);
        }
    }
}
