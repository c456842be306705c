/*
 * Drives the video home screen: loadData queries folders and recent items, onDataLoaded hands them
 * to VideoFolderAdapter2, and the adapter builds the header, folder and directory rows. Refreshes
 * come from the pull gesture, bus events and FilterState, and they end in refreshList, which stops
 * the spinner when needsReload is set and detaches the empty view until new data arrives. The
 * toolbar menu is rebuilt on each resume, and its action views route taps to onClick, which opens
 * search, playlists, the side menu or a storage-access flow. The recentItems list and the
 * showRecent flag are read directly by the adapter and its holders.
 */
package app.video.folder;

import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bus.EventSubscriber;
import app.event.FilterState;
import app.media2.MediaDb;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.ui.holder.Divider;
import app.ui.holder.Header;
import app.ui.holder.Placeholder;
import app.ui.holder.Spacer;
import app.video.dialog.VideoLeftMenu;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Its spinner is turned on by clickToRefresh and turned off by refreshList, but only while
     * needsReload is true.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * When true, the next refreshList hides the spinner and sets this back to false.
     */
    boolean needsReload = false;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    private VideoFolderAdapter2 adapter;
    private CustomToolbarLayout toolbarLayout;
    /**
     * Read by the adapter's row count, view-type and bind logic to decide whether the recent-play
     * row exists; loaded from VideoSettings at start and again on each Divider event.
     */
    boolean showRecent;
    /**
     * Source of the count on the recent-play row in RecentAddHolder; replaced on each loadData by
     * the query that passes true, while the adapter gets the variant that passes false.
     */
    List recentItems = new ArrayList<>();

    @Override
    protected Object loadData() {
        // hasItems is true only when the list handed to the adapter is non-empty, and it gates the
        // whole header section, so with no such items neither the last-played row nor the
        // recent-play row appears.
        FolderListData result = new FolderListData(this, null);
        result.folders = MediaDb.queryMediaSets(1, -6, true);
        result.recentItems = MediaDb.queryMediaItems(1, new MediaSet(-2), false);
        recentItems = MediaDb.queryMediaItems(1, new MediaSet(-2), true);
        result.hasItems = !result.recentItems.isEmpty();
        return result;
    }

    @Override
    public void resetFloatingViews(CustomFloatingActionButton floatingActionButton, RecyclerLocationView indexBar) {
        // Unbinds the floating button from any list and hides it at once, and turns off the index
        // bar's auto-hide.
        floatingActionButton.bindRecyclerView(null, null);
        indexBar.setAutoHideEnabled(false);
        floatingActionButton.hide(false);
        indexBar.setAutoHideEnabled(false);
    }

    @EventSubscriber
    public void clickToRefresh(Header header) {
        // Measures the layout, shows the spinner, then posts RefreshRunnable to run 1200 ms later;
        // onRefresh uses the same delay.
        refreshLayout.measure(0, 0);
        refreshLayout.setRefreshing(true);
        refreshLayout.postDelayed(new RefreshRunnable(this), 1200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_safe:
                // All-files access goes through ActivityScopeAccredit with request code 111 only
                // on Android 11 or later when storage is not legacy and the app is not yet an
                // external storage manager; every other case goes to requestStoragePermission.
                boolean needCheckAllFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy() && !Environment.isExternalStorageManager();
                if (needCheckAllFile) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()) {
                        ActivityScopeAccredit.start(this.activity, 111);
                    }
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.menu_more:
                new VideoLeftMenu(this.activity).show(v);
                break;
            case R.id.menu_playlist:
                VideoPlayListActivity.start(this.activity);
                break;
            case R.id.menu_search:
                AndroidUtil.start(this.activity, SearchVideoActivity.class);
                // The pending-ad flag set here is consumed by onResume, which calls showPendingAd
                // when the host is MainActivity.
                AdManager.setPendingAd(true);
                break;
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        // Shared by the safe menu item and the Placeholder event; an OpenLockOrMainRunnable built
        // with this fragment is passed as the callback.
        AdManager.showFeaturesInterstitial(
                activity,
                false,
                new OpenLockOrMainRunnable(HomeFragment.this)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_folder;
    }

    @Override
    public void refreshList() {
        // Every refresh path (FilterState, Divider, Spacer) ends here; the spinner is stopped and
        // the flag cleared only when needsReload was set.
        if (needsReload) {
            refreshLayout.setRefreshing(false);
            needsReload = false;
        }
        // Detached during reload so the empty state is not shown against stale data.
        // onDataLoaded reattaches it.
        recyclerView.setEmptyView(null);
        super.refreshList();
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Required so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        toolbarLayout = rootView.findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setTitleOnly(this.activity, this.activity.getString(R.string.video_left_menu_video));

        recyclerView = rootView.findViewById(R.id.recyclerview);
        emptyView = rootView.findViewById(R.id.layout_list_empty);
        ((TextView) rootView.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.no_video_file_tips_main));
        recyclerView.setHasFixedSize(true);
        // The adapter must exist before the first load, because onDataLoaded drops data while the
        // adapter is null.
        adapter = new VideoFolderAdapter2(this, inflater);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        // Starts the first load through the same FilterState path as bus events; it refreshes only
        // if the state reports itself active.
        reLoad(FilterState.of(1, -1));
        showRecent = VideoSettings.getInstance().isShowRecentOnHome();
    }

    @Override
    protected void onDataLoaded(Object data) {
        if (adapter != null) {
            // The cast assumes loadData's return value; the last-play setting is sampled here and
            // stays fixed in the adapter until the next load.
            FolderListData FolderData = (FolderListData) data;
            adapter.updateData(FolderData.folders,
                    FolderData.recentItems,
                    FolderData.hasItems,
                    VideoSettings.getInstance().isShowLastPlay()
            );
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onRefresh() {
        // A pull does not reload directly: RefreshRunnable is posted after 1200 ms, as in
        // clickToRefresh, and the spinner is cleared in refreshList when needsReload is set.
        refreshLayout.postDelayed(new RefreshRunnable(this), 1200);
    }

    @EventSubscriber
    public void managerAllFile(Placeholder event) {
        requestStoragePermission();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Rebuilt from scratch each time, and onResume invalidates the menu so that this runs
        // again on every return. A MainActivity host gets the folder menu with the toolbar content
        // shown; any other host gets the theme menu with it hidden.
        menu.clear();
        MenuInflater inflater = this.activity.getMenuInflater();
        if (activity instanceof MainActivity) {
            inflater.inflate(R.menu.menu_fragment_video_folder, menu);
            toolbarLayout.setContentHidden(false);
        } else {
            inflater.inflate(R.menu.menu_fragment_video_theme, menu);
            toolbarLayout.setContentHidden(true);
        }

        // These lookups assume that both menus declare the item with an action view; a missing one
        // makes getActionView or setOnClickListener throw NullPointerException.
        View view = menu.findItem(R.id.menu_search).getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xffffffff, 1));
        }
        view.setOnClickListener(this);

        view = menu.findItem(R.id.menu_safe).getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xffffffff, 1));
        }
        view.setOnClickListener(this);

        view = menu.findItem(R.id.menu_more).getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xffffffff, 1));
        }
        view.setOnClickListener(this);

        // The playlist item is looked up only for a MainActivity host.
        if (this.activity instanceof MainActivity) {
            view = menu.findItem(R.id.menu_playlist).getActionView();
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(new LightingColorFilter(0xffffffff, 1));
            }
            view.setOnClickListener(this);
        }
    }

    @EventSubscriber
    public void onRecentShowChanged(Divider event) {
        // Re-reads the setting so that the adapter's row count and offsets change, then refreshes.
        this.showRecent = VideoSettings.getInstance().isShowRecentOnHome();
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.invalidateOptionsMenu();
        if (activity instanceof MainActivity) {
            // Shows an ad flagged by setPendingAd from search or a RecentAddHolder tap, but only
            // when the host is MainActivity.
            AdManager.showPendingAd(this.activity);
        }
    }

    @EventSubscriber
    public void onResumeStatusChange(Spacer event) {
        refreshList();
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle ev) {
        super.onThemeChanged(ev);
        ((BaseMediaActivity) activity).onThemeChanged(ev);
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ColorThemeManager.getInstance().applyTheme(getContentView());
    }

    @EventSubscriber
    public void reLoad(FilterState event) {
        // Only an active FilterState triggers a refresh; inactive ones are ignored.
        if (event.isActive()) {
            refreshList();
        }
    }
}
