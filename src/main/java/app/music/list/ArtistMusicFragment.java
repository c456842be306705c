/*
 * Shows the page for one media set: it reads the set from the "set" argument, or falls back to a
 * placeholder set, titles a collapsing toolbar with the set's name and hosts a MusicSetFragment
 * child that lists its contents. The options menu wires the search and "more" action views to
 * onClick. It keeps or removes the app wall item according to the "showAppWall" argument. Under a
 * light theme, onResume and onPause switch the status bar style back and forth. resetFloatingViews
 * unbinds the floating button and queues an ArtistLocationRunnable on the content view.
 */
package app.music.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import app.media.menu.MediaSetMenu;
import app.theme.ColorThemeManager;
import app.overlay.ClickGuard;

import video.player.hd.videoplayer.R;

public class ArtistMusicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled in initViews and used by the title, the child fragment and the "more" menu; it is
     * never null once initViews has run.
     */
    private MediaSet set;

    @Override
    public void resetFloatingViews(CustomFloatingActionButton floatingActionButton, final RecyclerLocationView musicLocationView) {
        // Detaches the floating button from any recycler view and turns off auto-hide. The
        // remaining positioning work is queued on the content view so it runs later on the UI
        // thread, and it is skipped when no content view exists yet.
        floatingActionButton.bindRecyclerView(null, null);
        musicLocationView.setAutoHideEnabled(false);
        if (getContentView() != null) {
            getContentView().post(new ArtistLocationRunnable(this, floatingActionButton, musicLocationView));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artist_music;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            set = getArguments().getParcelable("set");
        }
        // Without arguments, or with no "set" entry, a MediaSet(-4, "", 0) is used, so every later
        // use of set can skip a null check.
        if (set == null) {
            set = new MediaSet(-4, "", 0);
        }


        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar becomes the activity's action bar, and setHasOptionsMenu makes the framework
        // call onCreateOptionsMenu for this fragment.
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_play_back);
        toolbar.setNavigationOnClickListener(new ArtistBackClickListener(this));
        setHasOptionsMenu(true);

        CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
            collapsingToolbar.setCollapsedTitleTextColor(-1);
            // String.valueOf turns a null name into the text "null" instead of throwing.
            collapsingToolbar.setTitle(String.valueOf(set.getName()));
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace, rather than add, with the class name as tag means running initViews again swaps
        // the child instead of stacking a second list.
        transaction.replace(R.id.artist_music_framelayout, MusicSetFragment.newInstance(set, true, false), MusicSetFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to the action views registered in onCreateOptionsMenu, since clicks on
        // custom action views do not reach onOptionsItemSelected.
        switch (v.getId()) {
            case R.id.menu_more:
                new MediaSetMenu(activity, set, null).show(v);
                break;
            case R.id.menu_search:
                // The search screen opens only when ClickGuard allows the click.
                if (ClickGuard.isAllowed()) {
                    ((BaseMediaActivity) activity).onDialogChanged(new SearchFragment(), true);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ColorThemeManager.getInstance().isLightTheme()) UiUtil.setStatusBarStyle(activity, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ColorThemeManager.getInstance().isLightTheme()) UiUtil.setStatusBarStyle(activity, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first keeps items inflated earlier, by this fragment or the activity, from
        // appearing twice.
        menu.clear();
        menuInflater.inflate(R.menu.menu_fragment_artist_music, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        View searchView = searchItem.getActionView();
        searchView.setOnClickListener(this);

        MenuItem moreItem = menu.findItem(R.id.menu_more);
        View moreView = moreItem.getActionView();
        moreView.setOnClickListener(this);
        boolean showAppWall;
        // The app wall defaults to shown when there are no arguments or the key is missing;
        // SearchItemHolder passes false when it opens this page.
        if (getArguments() != null) {
            showAppWall = getArguments().getBoolean("showAppWall", true);
        } else {
            showAppWall = true;
        }
        if (showAppWall) {
            MenuItem appWallItem = menu.findItem(R.id.menu_appwall);
            AppWallView appWallView = (AppWallView) appWallItem.getActionView();
            if (appWallView != null) {
                ((ImageView) appWallView.findViewById(R.id.main_gift_image)).setImageResource(R.drawable.ic_vector_gift_white);
                // The app wall view gets a white gift icon, and further setup runs in a runnable
                // 300 ms later.
                appWallView.postDelayed(new ArtistAppWallRunnable(this, appWallView), 300);
            }
        } else {
            menu.removeItem(R.id.menu_appwall);
        }


    }

}
