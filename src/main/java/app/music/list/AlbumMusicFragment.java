/*
 * Detail screen for one MediaSet. It reads the set from its arguments, or builds an all-music set
 * when none is given, and shows the set's name and artwork in a collapsing toolbar. It hosts a
 * MusicSetFragment in a child container that lists the set's tracks. The toolbar's custom action
 * views open the set menu or the search dialog. Floating-view requests are forwarded to the child
 * fragment through a posted task. List-change events refresh the screen when their filter accepts
 * this set's id. While the light theme is active, the status bar style is switched on resume and
 * restored on pause.
 */
package app.music.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;
import app.event.FilterState;
import app.media.menu.MediaSetMenu;
import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.overlay.ClickGuard;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaSetArtwork;

import java.io.File;

import video.player.hd.videoplayer.R;

public class AlbumMusicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set shown by this screen; initViews never leaves it null, because a missing argument is
     * replaced by an all-music set.
     */
    private MediaSet mediaSet;

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        Bundle arguments = getArguments();
        MediaSet set = null;
        if (arguments != null) {
            set = (MediaSet) arguments.getParcelable("set");
            arguments.getBoolean("isArtistMusic");
        }
        this.mediaSet = set == null ? AdManager.createAllMusicSet(this.activity, 0) : set;
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The toolbar becomes the activity's action bar, so the menu built in onCreateOptionsMenu
        // appears in it.
        this.activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_play_back);
        toolbar.setNavigationOnClickListener(new AlbumBackClickListener(this));
        setHasOptionsMenu(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            collapsingToolbarLayout.setCollapsedTitleTextColor(-1);
            // For id -6 the name is treated as a file path and only its last segment is shown; for
            // example, /sdcard/Music/Live gives Live.
            collapsingToolbarLayout.setTitle(this.mediaSet.getId() == -6 ? new File(this.mediaSet.getName()).getName() : this.mediaSet.getName());
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.musicset_album);
        BaseArtwork artwork = new MediaSetArtwork(this.mediaSet);
        artwork.setDrawableRes(AdManager.getMediaSetIcon(this.mediaSet.getId()));
        MediaUtils.loadThumbnail(imageView, artwork);
        // Runs only on first creation. After a configuration change the child fragment manager
        // restores the existing MusicSetFragment, and replacing it again would throw away that
        // restored instance.
        if (bundle == null) {
            FragmentTransaction b = getChildFragmentManager().beginTransaction();
            MusicSetFragment newInstance = MusicSetFragment.newInstance(this.mediaSet, false, false);
            b.replace(R.id.main_fragment_container, newInstance, null);
            b.commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Shared by the search and more action views wired in onCreateOptionsMenu. The search
        // dialog opens only when ClickGuard.isAllowed returns true.
        int id = view.getId();
        if (id == R.id.menu_more) {
            new MediaSetMenu(this.activity, this.mediaSet, null).show(view);
        } else if (id == R.id.menu_search && ClickGuard.isAllowed()) {
            ((BaseMediaActivity) this.activity).onDialogChanged(new SearchFragment(), true);
        }
    }

    /**
     * Stores the arguments under the keys set, isArtistMusic and showAppWall. initViews reads set,
     * and onCreateOptionsMenu reads showAppWall.
     */
    public static AlbumMusicFragment newInstance(MediaSet mediaSet2, boolean z, boolean z2) {
        AlbumMusicFragment albumMusicFragment = new AlbumMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", mediaSet2);
        bundle.putBoolean("isArtistMusic", z);
        bundle.putBoolean("showAppWall", z2);
        albumMusicFragment.setArguments(bundle);
        return albumMusicFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_music;
    }

    @Override
    public void resetFloatingViews(CustomFloatingActionButton customFloatingActionButton, RecyclerLocationView recyclerLocationView) {
        // getContentView is null until the view exists, and then the request is dropped. Posting
        // runs the hand-off later on the UI thread rather than inside this call.
        View view = getContentView();
        if (view != null) {
            view.post(new AlbumLocationRunnable(this, customFloatingActionButton, recyclerLocationView));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes items left from a previous call or from the activity, so inflating again does
        // not duplicate them.
        menu.clear();
        menuInflater.inflate(R.menu.menu_fragment_album_music, menu);
        // Both actions use custom action views, so their clicks come to onClick here rather than
        // to onOptionsItemSelected.
        menu.findItem(R.id.menu_search).getActionView().setOnClickListener(this);
        menu.findItem(R.id.menu_more).getActionView().setOnClickListener(this);
        // The app-wall item is shown by default. It is removed only when the arguments explicitly
        // hold showAppWall as false; missing arguments keep it.
        boolean z = true;
        if (getArguments() != null) {
            z = getArguments().getBoolean("showAppWall", true);
        }
        if (z) {
            AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
            if (appWallView != null) {
                ((ImageView) appWallView.findViewById(R.id.main_gift_image)).setImageResource(R.drawable.ic_vector_gift_white);
                // The animation starts 300 ms after the menu is built, not immediately.
                appWallView.postDelayed(new AlbumAppWallRunnable(this, appWallView), 300L);
            }
            return;
        }
        menu.removeItem(R.id.menu_appwall);
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState filterState) {
        // Refreshes only for events that are loopable and whose filter accepts this set's id.
        if (filterState.isLoopable() && filterState.accepts(this.mediaSet.getId())) {
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With a light theme, onResume sets the style to false and onPause sets it back to true,
        // so the change lasts only while this screen is resumed.
        if (ColorThemeManager.getInstance().isLightTheme()) {
            UiUtil.setStatusBarStyle(this.activity, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ColorThemeManager.getInstance().isLightTheme()) {
            UiUtil.setStatusBarStyle(this.activity, false);
        }
    }
}
