/*
 * Home fragment listing video folders, with optional recently played and recently added shortcut
 * rows. loadData queries the folders and recent items, and onDataLoaded passes them to
 * VideoFolderAdapter. refreshList, swipe-to-refresh and several bus events all restart that load.
 * refreshPending links a user-started refresh to stopping the swipe spinner. showRecent comes from
 * VideoSettings and is read by the adapter on every layout pass.
 */
package app.video.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.event.FilterState;
import app.bus.EventSubscriber;
import app.media2.MediaDb;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.ui.holder.Divider;
import app.ui.holder.Header;
import app.ui.holder.Spacer;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoFolderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private VideoFolderAdapter adapter;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set when a refresh comes from the swipe gesture or MeasureRunnable; refreshList clears it
     * after stopping the spinner.
     */
    private boolean refreshPending = false;
    boolean showRecent;

    /**
     * Recently played items from the second query; the adapter reads only its size, for the
     * recently played count.
     */
    List recentList = new ArrayList();

    @Override
    protected Object loadData() {
        FolderListData data = new FolderListData(this, null);
        data.folders = MediaDb.queryMediaSets(1, -6, true);
        data.recentItems = MediaDb.queryMediaItems(1, new MediaSet(-2), false);
        // The same set is queried with the last flag true, and this result goes straight to the
        // field rather than into FolderListData.
        recentList = MediaDb.queryMediaItems(1, new MediaSet(-2), true);

        // The header row needs both a non-empty recent list and the show-last-play setting. If
        // either is missing, the header is dropped, and the recently played row with it.
        data.hasItems = !data.recentItems.isEmpty() && VideoSettings.getInstance().isShowLastPlay();
        return data;
    }

    @Override
    public void resetFloatingViews(CustomFloatingActionButton ownerFAB, RecyclerLocationView recyclerLocationView) {
        ownerFAB.bindRecyclerView(null, null);
        recyclerLocationView.setAutoHideEnabled(false);
        ownerFAB.hide(false);
        recyclerLocationView.setAutoHideEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_main;
    }

    @Override
    public void refreshList() {
        // The spinner is stopped here, as the reload starts, and only for refreshes that set
        // refreshPending.
        if (refreshPending) {
            refreshLayout.setRefreshing(false);
            refreshPending = false;
        }
        // The empty view is detached while reloading and reattached in onDataLoaded.
        recyclerView.setEmptyView(null);
        super.refreshList();
    }


    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.layout_list_empty);
        TextView emptyTextView = view.findViewById(R.id.empty_text);
        emptyTextView.setText(getResources().getString(R.string.no_video_file_tips_main));
        recyclerView.setHasFixedSize(true);
        adapter = new VideoFolderAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        reLoad(FilterState.of(1, -1));
        // showRecent is assigned after the first reload is requested; the adapter reads it only
        // when rows are counted or bound.
        showRecent = VideoSettings.getInstance().isShowRecentOnHome();

    }

    @Override
    protected void onDataLoaded(Object loadedData) {
        // Skipped when the adapter has not been created yet.
        if (adapter != null) {
            FolderListData data = (FolderListData) loadedData;
            // data.hasItems becomes the adapter's header flag. The fragment's own showRecent
            // controls the recently played row.
            adapter.setData(data.folders, data.recentItems, data.hasItems);
            recyclerView.setEmptyView(emptyView);
        }
    }

    @EventSubscriber
    public void clickToRefresh(Header event) {
        refreshLayout.setRefreshing(true);
        // The spinner shows at once, and RefreshRunnable2 runs 1000 ms later.
        refreshLayout.postDelayed(new RefreshRunnable2(VideoFolderFragment.this), 1000);
    }

    @Override
    public void onRefresh() {
        refreshPending = true;
        refreshList();
    }

    @EventSubscriber
    public void onRecentShowChanged(Divider event) {
        // The flag is re-read and the list refreshed, because the adapter's row count and offsets
        // depend on it.
        showRecent = VideoSettings.getInstance().isShowRecentOnHome();
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending ads, flagged for example by a long press in VideoItemViewHolder, are shown only
        // when the host is MainActivity.
        if (activity instanceof MainActivity)
            AdManager.showPendingAd(activity);
    }

    @EventSubscriber
    public void onResumeStatusChange(Spacer event) {
        refreshList();
    }


    @EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        ((BaseMediaActivity) activity).onThemeChanged(colorStyle);
        if (adapter != null) {
            // Rebinding makes each holder reapply the theme in onBindViewHolder.
            adapter.notifyDataSetChanged();
        }
        ColorThemeManager.getInstance().applyTheme(getView());
    }

    @Override
    public void onClick(View v) {
    }


    @EventSubscriber
    public void reLoad(FilterState state) {
        // Only active filter states trigger a reload.
        if (state.isActive()) {
            refreshList();
        }
    }
}
