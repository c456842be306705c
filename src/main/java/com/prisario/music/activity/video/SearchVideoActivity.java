/*
 * Loads media items for mediaSet in the background, then filters them on the main thread by a
 * case-insensitive title match as the user types into a search view placed in the toolbar.
 * initViews builds the views and adapter, then calls runAsync. doInBackground queries MediaDb with
 * mediaSet, which interceptOnCreate creates before that. onDataLoaded copies the result into
 * allItems and re-applies the current keyword. filteredItems is the list handed to the adapter and
 * is rebuilt from allItems on every query change. The column count and the divider follow the
 * display style, the orientation and the theme, and filter or subtitle bus events trigger a
 * reload.
 */
package com.prisario.music.activity.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.media2.MediaDb;
import app.event.FilterState;
import app.event.ItemWrapper;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.SearchListener;
import com.prisario.music.view.SearchView;
import com.prisario.music.view.decoration.GridDividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class SearchVideoActivity extends BaseMediaActivity implements SearchListener {
    /**
     * Subset of allItems that matches keyword; once the first query change has run, this is the
     * list the adapter shows.
     */
    final ArrayList filteredItems = new ArrayList();
    /**
     * Result of the last background load; it is cleared and refilled in onDataLoaded and is never
     * changed by filtering.
     */
    private final ArrayList allItems = new ArrayList();
    /**
     * Lower-cased query, or empty after an empty query; it starts as null and is re-applied
     * whenever new data arrives.
     */
    String keyword;
    MediaItem mediaItem;
    private SearchVideoAdapter adapter;
    private GridDividerDecoration itemDecoration;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    private SearchView searchView;
    /**
     * Set in interceptOnCreate, before doInBackground reads it.
     */
    MediaSet mediaSet;

    @Override
    protected void initViews(View view, Bundle bundle) {
        CustomToolbarLayout customToolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupToolbar(this, null, R.drawable.vector_menu_back, new SearchBackClickListener(this));
        SearchView searchView2 = new SearchView(this, null);
        this.searchView = searchView2;
        searchView2.setListener(this);
        this.searchView.getEditText().setHint(R.string.scan_keyword);
        // Fills the toolbar's width at the search view's own height (MATCH_PARENT by
        // WRAP_CONTENT).
        customToolbarLayout.getToolbar().addView(this.searchView, new Toolbar.LayoutParams(-1, -2));
        UiUtil.hideSoftInput(this.searchView.getEditText(), this);
        this.recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        // The divider is 1 dp converted to pixels; its colour is replaced on each theme change.
        this.itemDecoration = new GridDividerDecoration(MediaUtils.dpToPx(this, 1.0f), 234157300);
        View view2 = this.emptyView = findViewById(R.id.layout_list_empty);
        ((TextView) view2.findViewById(R.id.empty_text)).setText(R.string.no_search_result_tips);
        SearchVideoAdapter searchVideoAdapter = new SearchVideoAdapter(this, LayoutInflater.from(this));
        this.adapter = searchVideoAdapter;
        // The adapter starts on allItems, which is still empty here, until the first load swaps in
        // filteredItems.
        searchVideoAdapter.setItems(this.allItems);
        // Column count and view type are set before the adapter is attached.
        updateLayout(VideoSettings.getInstance().getVideoDisplayStyle(), getResources().getConfiguration());
        this.recyclerView.setAdapter(this.adapter);
        // Starts the first load; its result reaches onDataLoaded.
        runAsync();
    }

    @Override
    protected void onDataLoaded(Object obj) {
        // A null adapter means initViews has not run yet, so the loaded result is dropped.
        if (this.adapter != null) {
            this.allItems.clear();
            this.allItems.addAll((List) obj);
            // New data is filtered by the current keyword, so the list keeps matching what is in
            // the search box.
            onQueryTextChange(this.keyword);
            // The empty view is attached only after data has arrived, so it is not shown during
            // loading; runAsync detaches it again before every reload.
            this.recyclerView.setEmptyView(this.emptyView);
            // Removing first keeps the decoration from being added twice.
            this.recyclerView.removeItemDecoration(this.itemDecoration);
            this.recyclerView.addItemDecoration(this.itemDecoration);
            // The divider is only shown for view type 2
            if (this.adapter.getViewType() != 2) {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list_search;
    }

    @Override
    protected boolean interceptOnCreate(Bundle bundle) {
        this.mediaSet = AdManager.createAllMusicSet(this, 1);
        return super.interceptOnCreate(bundle);
    }

    @Override
    public void runAsync() {
        MusicRecyclerView musicRecyclerView = this.recyclerView;
        if (musicRecyclerView != null) {
            // Detaching the empty view during a reload keeps a list that is still loading from
            // showing the no-results text.
            musicRecyclerView.setEmptyView(null);
        }
        super.runAsync();
    }

    @Override
    protected Object doInBackground() {
        return MediaDb.queryMediaItems(1, this.mediaSet, true);
    }

    public void updateLayout(int i, Configuration configuration) {
        if (this.recyclerView != null) {
            // Style 0 gives a grid of 3 columns on a tablet or in landscape (orientation 2) and 2
            // columns otherwise; any other style gives one column. For example, style 0 on a phone
            // held upright gives 2 columns.
            GridLayoutManager gridLayoutManager = i == 0 ? new GridLayoutManager(this, ((UiUtil.isTablet(this) || configuration.orientation == 2) ? 3 : 2)) : new GridLayoutManager(this, 1);
            this.adapter.setViewType(i);
            // Same rule as in onDataLoaded: the divider is taken off, and it is put back only for
            // view type 2.
            if (this.adapter.getViewType() != 2) {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            } else {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
                this.recyclerView.addItemDecoration(this.itemDecoration);
            }
            this.recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // An empty query shows every loaded item.
        if (CommonUtil.isEmpty(str)) {
            this.keyword = "";
            this.filteredItems.clear();
            this.filteredItems.addAll(this.allItems);
        } else {
            // For example, the query "Cat" becomes "cat" and matches the title "My Cat Video",
            // which lower-cases to "my cat video".
            this.keyword = str.toLowerCase(Locale.ENGLISH);
            this.filteredItems.clear();
            Iterator it = this.allItems.iterator();
            while (it.hasNext()) {
                MediaItem mediaItem2 = (MediaItem) it.next();
                if (mediaItem2.getTitle().toLowerCase(Locale.CHINA).contains(this.keyword)) {
                    this.filteredItems.add(mediaItem2);
                }
            }
        }
        SearchVideoAdapter searchVideoAdapter = this.adapter;
        if (searchVideoAdapter != null) {
            // The adapter gets the same filteredItems list object on every call.
            searchVideoAdapter.setItems(this.filteredItems);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        UiUtil.hideSoftInput(this.searchView.getEditText(), this);
        return false;
    }

    @Override
    public void onBackPressed() {
        UiUtil.hideSoftInput(this.searchView.getEditText(), this);
        AndroidUtil.end(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reads the configuration from the resources rather than from the argument.
        updateLayout(VideoSettings.getInstance().getVideoDisplayStyle(), getResources().getConfiguration());
    }

    @app.bus.EventSubscriber
    public void onMediaQueueChanged(FilterState filterState) {
        // Reloads only while the filter state is active.
        if (filterState.isActive()) {
            runAsync();
        }
    }

    @Override
    @app.bus.EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        if (this.adapter != null) {
            // Each theme gets its own fixed divider colour; the decoration is removed before
            // recolouring and added back afterwards.
            if (ColorThemeManager.getInstance().isLightTheme()) {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
                this.itemDecoration.setColor(-723724);
            } else {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
                this.itemDecoration.setColor(234157300);
            }
            this.recyclerView.addItemDecoration(this.itemDecoration);
            // Applies the view-type rule again, so only view type 2 keeps the divider.
            if (this.adapter.getViewType() != 2) {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            } else {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
                this.recyclerView.addItemDecoration(this.itemDecoration);
            }
            // Rebinds every item so it picks up the new theme.
            this.adapter.notifyDataSetChanged();
        }
    }

    @app.bus.EventSubscriber
    public void onVideoSubtitleChange(ItemWrapper itemWrapper) {
        // Any subtitle change triggers a full reload.
        runAsync();
    }
}
