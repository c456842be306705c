/*
 * Shows the songs of one album or artist set passed in the intent, with the playback controls
 * below them. initViews picks an AlbumMusicFragment or ArtistMusicFragment from the set's id and
 * closes for any other id. onDialogChanged later swaps or stacks fragments in the same container.
 * postRefresh queues a RelativeAlbumRefreshRunnable on the root view after content changes, and
 * RelativeAlbumCallback listens for back-stack changes.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;
import app.media3.SettingManager;
import app.music.list.AlbumMusicFragment;
import app.music.list.ArtistMusicFragment;
import app.music.list.MainControlFragment;

import video.player.hd.videoplayer.R;

public class ActivityRelativeAlbum extends BaseMediaActivity {
    /**
     * Location indicator for the list; auto-hide is turned off in initViews.
     */
    RecyclerLocationView locationView;
    CustomFloatingActionButton floatButton;

    @Override
    public void onDialogChanged(BaseFragment f, boolean removePresent) {
        androidx.fragment.app.FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        String str = f.getClass().getName();
        BaseFragment currentFragment;
        try {
            // If the container holds something that is not a BaseFragment, the cast throws here
            // and the container is treated as empty, so f is shown.
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } catch (Exception e) {
            LogUtil.logException("MainActivity", e);
            currentFragment = null;
        }
        if (currentFragment == null || currentFragment.getClass() != f.getClass()) {
            // Stacked mode slides f in over the hidden current fragment and records the step on
            // the back stack, so back removes f and shows the hidden one again. Otherwise f
            // replaces the current fragment with no back entry, and a refresh is queued.
            if (removePresent) {
                beginTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out,
                        R.anim.left_in, R.anim.right_out);
                if (currentFragment != null) {
                    beginTransaction.hide(currentFragment);
                }
                beginTransaction.add(R.id.container, f, str);
            } else {
                beginTransaction.replace(R.id.container, f, str);
                postRefresh();
            }
            if (removePresent) {
                beginTransaction.addToBackStack(null);
            }
            beginTransaction.commit();
        }

    }

    public void postRefresh() {
        // The refresh is posted to run later on the UI thread rather than at once, and is skipped
        // when there is no root view.
        if (getRootView() != null) {
            getRootView().post(new RelativeAlbumRefreshRunnable(this));
        }
    }

    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, ActivityRelativeAlbum.class);
        // The set travels as a parcelable under "KEY_OPEN_FRAGMENT_SET"; only ids -5 and -4 lead
        // to a list being shown.
        intent.putExtra("KEY_OPEN_FRAGMENT_SET", mediaSet);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relative_album;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        UiUtil.setStatusBarStyle(this, false);
        getResources().getColor(R.color.theme_color);
        floatButton = findViewById(R.id.main_float_button);
        floatButton.hide(false);
        locationView = findViewById(R.id.recyclerview_location);
        locationView.setAutoHideEnabled(false);
        getSupportFragmentManager().addOnBackStackChangedListener(new RelativeAlbumCallback(this));

        androidx.fragment.app.Fragment albumMusicFragment;
        // Fragments are created only on first creation. After recreation the fragment manager
        // restores them, and only postRefresh runs.
        if (savedInstanceState == null) {
            MediaSet mediaSet = getIntent().getParcelableExtra("KEY_OPEN_FRAGMENT_SET");
            if (mediaSet != null) {
                // Id -5 selects the album fragment and id -4 the artist fragment. In both cases
                // the floating button is shown or made invisible according to whether settings
                // mark that same id as a visible category.
                if (mediaSet.getId() == -5) {
                    albumMusicFragment = AlbumMusicFragment.newInstance(mediaSet, false, false);
                    if (SettingManager.getInstance().isCategoryVisible(-5)) {
                        floatButton.setVisibility(View.VISIBLE);
                    } else {
                        floatButton.setVisibility(View.INVISIBLE);
                    }
                } else if (mediaSet.getId() == -4) {
                    if (SettingManager.getInstance().isCategoryVisible(-4)) {
                        floatButton.setVisibility(View.VISIBLE);
                    } else {
                        floatButton.setVisibility(View.INVISIBLE);
                    }
                    albumMusicFragment = new ArtistMusicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("set", mediaSet);
                    bundle.putBoolean("showAppWall", false);
                    albumMusicFragment.setArguments(bundle);
                } else {
                    albumMusicFragment = null;
                }
                // Any other id leaves no fragment, so the activity closes at once and skips the
                // refresh.
                if (albumMusicFragment == null) {
                    finish();
                    return;
                }

                androidx.fragment.app.FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.container, albumMusicFragment, albumMusicFragment.getClass().getName());
                // The same commit also installs a MainControlFragment in its own container.
                beginTransaction.replace(R.id.main_control_container, new MainControlFragment(), MainControlFragment.class.getName());
                beginTransaction.commit();
            }
        }
        // Runs on every creation that gets this far, including restored ones and ones whose intent
        // carried no set.
        postRefresh();
    }

}
