/*
 * Lists the videos of one MediaSet in a RecyclerView, as a grid or a single column, with
 * pull-to-refresh, a themed divider and an empty-state layout chosen by the set id. initViews
 * reads the set and selector flag from the arguments, builds the adapter and layout manager, then
 * calls refreshList. loadData builds a PlaylistData that onDataLoaded casts back and hands to the
 * adapter, then scrolls or refreshes selection. For set -1 outside selector mode, an AppWall gift
 * is merged into the list in onDataLoaded, onStart and onDataChanged, with the giftEntity field
 * preventing a repeat insert. Event-bus subscribers trigger reloads, relayouts or in-place item
 * updates.
 */
package app.video.folder;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoPlayListSeconderyEditActivity;
import com.prisario.music.view.decoration.GridDividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.event.FilterState;
import app.event.ItemWrapper;
import app.subtitle.event.SubtitleEvent;
import app.media3.VideoSettings;
import app.ui.holder.Header;
import app.video.ui.model.event.ViewModeChangeEvent;
import app.ui.holder.Spacer;
import app.media.file.HideFileManager;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import app.bus.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class FolderVideoFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, DataChangeListener {
    GridLayoutManager layoutManager;
    private MusicRecyclerView recyclerView;
    public MediaSelection adapter;
    private View emptyLayout;
    SwipeRefreshLayout refreshLayout;
    private GridDividerDecoration itemDecoration;
    /**
     * Never null once initViews has run, because a missing argument is replaced by a default set.
     */
    MediaSet mediaSet;
    /**
     * Last gift merged into the list; onStart and onDataChanged skip the insert when AppWall
     * returns an equal gift.
     */
    GiftEntity giftEntity;

    /**
     * Only the -14 branch of loadData writes this, so for other sets it stays 0.
     */
    private int listSize;
    MediaItem currentItem;
    /**
     * Read and cleared by onDataLoaded, which then stops the refresh spinner.
     */
    boolean refreshPending = false;

    /**
     * The keys "set" and "selector_state" written here are the ones initViews and isSelectorState
     * read back.
     */
    public static FolderVideoFragment newInstance(MediaSet mediaSet, boolean selectorState) {
        FolderVideoFragment fragment = new FolderVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("set", mediaSet);
        args.putBoolean("selector_state", selectorState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle.getBoolean returns false when the key was never stored.
     */
    final boolean isSelectorState() {
        return getArguments().getBoolean("selector_state");
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // In selector mode pull-to-refresh is disabled and no listener is attached, so onRefresh
        // only comes from the swipe outside that mode.
        if (isSelectorState()) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(this);
        }

        recyclerView = view.findViewById(R.id.recyclerview);
        // Divider is 1 dp converted to pixels; the colour passed here is replaced by
        // updateDecoration on every data load and theme change.
        itemDecoration = new GridDividerDecoration(MediaUtils.dpToPx(activity, 1.0f), 234157300);

        Bundle arguments = getArguments();
        // Absent arguments or a missing "set" fall back to AdManager.createAllMusicSet with -1.
        MediaSet mediaSet = arguments == null ? null : arguments.getParcelable("set");
        this.mediaSet =
                mediaSet == null ? AdManager.createAllMusicSet(activity, -1) : mediaSet;

        emptyLayout = view.findViewById(R.id.layout_list_empty);
        // Positive ids get an add-videos button wired to AddToPlaylistClickListener; -14, -2 and
        // all other ids only get their own empty text.
        if (this.mediaSet.getId() > 0) {
            ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.no_video_in_play_list);
            TextView tvAdd = view.findViewById(R.id.empty_button);
            tvAdd.setText(R.string.add_videos);
            tvAdd.setOnClickListener(new AddToPlaylistClickListener(this));
            tvAdd.setVisibility(View.VISIBLE);
        } else if (this.mediaSet.getId() == -14) {
            ((TextView) emptyLayout.findViewById(R.id.empty_text))
                    .setText(R.string.no_video_file_tips_private);
        } else if (this.mediaSet.getId() == -2) {
            ((TextView) emptyLayout.findViewById(R.id.empty_text))
                    .setText(R.string.no_recent_history_tips);
        } else {
            ((TextView) emptyLayout.findViewById(R.id.empty_text))
                    .setText(R.string.no_video_file_tips_main);
        }

        // The adapter must exist before updateLayoutManager, which writes adapter.viewType, and
        // before refreshList delivers data to it.
        adapter = new MediaSelection(this, layoutInflater);
        updateLayoutManager(VideoSettings.getInstance().getVideoDisplayStyle(), getResources().getConfiguration());
        recyclerView.setAdapter(adapter);
        refreshList();

        // Paired with removeListener in onDestroyView, so onDataChanged only arrives while the
        // view exists.
        AppWall.getInstance().addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }


    @Override
    public void refreshList() {
        // The empty view is detached for the reload and reattached in onDataLoaded once the new
        // items are in the adapter.
        recyclerView.setEmptyView(null);
        super.refreshList();
    }

    @Override
    protected Object loadData() {
        // Set -14 reads from HideFileManager and records its count in listSize; every other set
        // goes through MediaDb with the set itself. The sets field always holds the query for
        // MediaSet(-2), which onDataLoaded uses as a scroll target.
        PlaylistData data = new PlaylistData(this, null);
        if (mediaSet.getId() == -14) {
            List<MediaItem> items = HideFileManager.getHiddenVideos();
            listSize = items.size();
            data.items = items;
        } else {
            data.items = MediaDb.queryMediaItems(1, mediaSet, true);
        }
        data.sets = MediaDb.queryMediaItems(1, new MediaSet(-2), false);
        return data;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The spinner is stopped when a refresh was pending or in selector mode, where swipe
        // refresh is disabled.
        if (refreshPending || isSelectorState()) {
            refreshLayout.setRefreshing(false);
            refreshPending = false;
        }
        if (adapter != null) {
            PlaylistData playlist = (PlaylistData) data;
            // The default pair has top position -1; insertGiftIntoList may return a replacement
            // pair with the gift merged in, and a null result keeps the default.
            Pair<Integer, List> pair = new Pair<>(-1, playlist.items);
            Pair<Integer, List> giftList = null;
            if (mediaSet.getId() == -1 && !isSelectorState()) {
                giftList = AdManager.insertGiftIntoList(pair, giftEntity);
            }
            if (giftList != null) pair = giftList;
            adapter.setSelectMode(isSelectorState());
            adapter.setVideos((List<MediaItem>) pair.second, (Integer) pair.first);

            recyclerView.setEmptyView(emptyLayout);
            updateDecoration();
            // In both edit activities the selection is recomputed, and the activity finishes when
            // no videos remain to show.
            if (activity instanceof VideoEditActivity) {
                MediaSelection.refreshSelection(adapter);
                if (((ArrayList) adapter.getDisplayedVideos()).size() == 0) {
                    ((VideoEditActivity) activity).finish();
                }
            } else if (activity instanceof VideoPlayListSeconderyEditActivity) {
                MediaSelection.refreshSelection(adapter);
                if (((ArrayList) adapter.getDisplayedVideos()).size() == 0) {
                    ((VideoPlayListSeconderyEditActivity) activity).finish();
                }
            } else if (VideoSettings.getInstance().isScrollLastMedia()) {
                // The current item's index is used when the -2 query is empty or the item has a
                // category other than -1 and a media type other than 0; otherwise the first -2
                // entry is located in items.
                int index;
                MediaItem currentItem = AudioController.getInstance().getCurrentItem();
                if (playlist.sets.isEmpty() || (currentItem.getCategory() != -1 && currentItem.getMediaType() != 0)) {
                    index = playlist.items.indexOf(currentItem);
                } else {
                    index = playlist.items.indexOf(playlist.sets.get(0));
                }
                // The index is shifted by one: index 4 scrolls to position 5, and a miss (-1)
                // scrolls to position 0.
                layoutManager.scrollToPosition(index + 1);
            }
        }
    }

    @EventSubscriber
    public void clickToRefresh(Header refresh) {
        refreshLayout.measure(0, 0);
        // The spinner is shown by hand because this path does not come from a swipe; onRefresh
        // then schedules the reload.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    public int getListSize() {
        return listSize;
    }

    /*
     * 更新选择状态
     * */
    public void setAllSelected(boolean selectAll) {
        // Only acts when the adapter has a selection list: it is cleared, refilled with every
        // displayed video when selectAll is true, and the selection views are refreshed.
        if (adapter.selected != null) {
            adapter.selected.clear();
            if (selectAll) {
                adapter.selected.addAll(adapter.getDisplayedVideos());
            }
            MediaSelection.refreshSelection(adapter);
        }
    }

    public void updateDecoration() {
        if (ColorThemeManager.getInstance().isLightTheme()) {
            // The decoration is removed before being added so repeated calls never stack a second
            // copy; only its colour depends on the theme.
            recyclerView.removeItemDecoration(itemDecoration);
            itemDecoration.setColor(-723724);
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
            itemDecoration.setColor(234157300);
        }
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onRefresh() {
        // The reload work is posted to MeasureRunnable with a 1200 ms delay on the refresh layout.
        refreshLayout.postDelayed(new MeasureRunnable(this), 1200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutManager(VideoSettings.getInstance().getVideoDisplayStyle(), newConfig);
    }

    /**
     * Does nothing until initViews has set recyclerView. Style 0 gives a grid of 3 columns on
     * tablets or when orientation is 2 (landscape), else 2, with HeaderSpanSizeLookup deciding
     * span sizes; any other style gives one column. A portrait phone in style 0 therefore gets 2
     * columns.
     */
    public void updateLayoutManager(int viewType, Configuration config) {
        if (recyclerView != null) {
            int size = 1;
            if (viewType == 0) {
                layoutManager = new GridLayoutManager(activity,
                        UiUtil.isTablet(activity) || config.orientation == 2 ? 3 : 2);
                layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
            } else {
                layoutManager = new GridLayoutManager(activity, size);
            }
            adapter.viewType = viewType;
            recyclerView.setLayoutManager(layoutManager);
            updateDecoration();
        }
    }

    @Override
    public void onDestroyView() {
        AppWall.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @EventSubscriber
    public void onMediaQueueChanged(FilterState filterState) {
        // Inactive filter states are ignored.
        if (filterState.isActive()) {
            refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row on resume without reloading data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @EventSubscriber
    public void onResumeStatusChange(Spacer resumeStatusChange) {
        refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike onDataChanged, the gift is marked shown before the equality check, so it is
        // marked even when no insert follows.
        if (mediaSet.getId() == -1 && !isSelectorState()) {
            GiftEntity giftEntity = AppWall.getInstance().getGift();
            AppWall.getInstance().markGiftShown(giftEntity);
            if (CommonUtil.objectEquals(giftEntity, this.giftEntity)) {
                return;
            }
            this.giftEntity = giftEntity;
            Pair<Integer, List> pair =
                    AdManager.insertGiftIntoList(new Pair<>(adapter.topPosition, adapter.videos), giftEntity);
            if (pair != null) {
                adapter.setVideos((List<MediaItem>) pair.second, (Integer) pair.first);
            }
        }
    }

    @EventSubscriber
    public void onSubtitlePositionChanged(SubtitleEvent event) {
        MediaItem item = event.getItem();
        List<MediaItem> items = adapter.videos;
        // Every item equal to the event's item takes its fields by copyFrom in place; the adapter
        // is not notified here.
        if (item == null || items == null) return;
        for (MediaItem item2 : items) {
            if (item.equals(item2)) {
                item2.copyFrom(item);
            }
        }
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        // Skipped before initViews has created the adapter.
        if (adapter != null) {
            updateDecoration();
            adapter.notifyDataSetChanged();
        }
    }

    @EventSubscriber
    public void onVideoSubtitleChange(ItemWrapper itemWrapper) {
        onRefresh();
    }

    @EventSubscriber
    public void setupLayoutManager(ViewModeChangeEvent event) {
        // Only events with page type 1 change this fragment's layout.
        if (event.getPageType() == 1) {
            updateLayoutManager(event.getViewMode(), activity.getResources().getConfiguration());
        }
    }

    @Override
    public void onDataChanged() {
        // Same merge as onStart, except markGiftShown runs only when the gift differs from the one
        // already merged.
        if (mediaSet.getId() == -1 && !isSelectorState()) {
            GiftEntity giftEntity = AppWall.getInstance().getGift();
            if (CommonUtil.objectEquals(giftEntity, this.giftEntity)) {
                return;
            }
            AppWall.getInstance().markGiftShown(giftEntity);
            this.giftEntity = giftEntity;
            Pair<Integer, List> pair = AdManager.insertGiftIntoList(new Pair<>(adapter.topPosition, adapter.videos), giftEntity);
            if (pair != null) {
                adapter.setVideos((List<MediaItem>) pair.second, (Integer) pair.first);
            }
        }
    }
}
