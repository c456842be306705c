/*
 * Shows the recently played videos as a list or grid and keeps that view current as data, theme,
 * screen orientation and display mode change. initViews builds the views and picks the layout from
 * the saved display style. It then starts the background load: doInBackground fills videoList and
 * onDataLoaded hands it to the adapter. Bus events reload the list (FilterState), switch the
 * layout (ViewModeChangeEvent) or recolor the dividers (ColorStyle). The app wall listener added
 * in initViews is removed in onRelease. The toolbar menu is rebuilt in onPrepareOptionsMenu, and
 * onResume triggers that rebuild.
 */
package com.prisario.music.activity.video;

import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.decoration.GridDividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.event.FilterState;
import app.media3.VideoSettings;
import app.video.ui.model.event.ViewModeChangeEvent;
import app.theme.ColorThemeManager;
import app.theme.ColorStyle;
import app.video.dialog.VideoMenu;
import app.overlay.AdManager;

import java.util.List;

import video.player.hd.videoplayer.R;

public class HistoryVideoActivity extends BaseMediaActivity implements DataChangeListener, View.OnClickListener {

    private CustomToolbarLayout toolbarLayout;
    private RelativeLayout titleLayout;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    /**
     * Written by doInBackground and read by onDataLoaded, which uses this field instead of its own
     * argument.
     */
    private List videoList;
    MediaItem currentItem;
    GiftEntity giftEntity;

    GridLayoutManager layoutManager;

    /**
     * A single divider instance shared by every method. Each method removes it before adding it,
     * so it is never attached twice and dividers never stack.
     */
    private GridDividerDecoration itemDecoration;
    MediaSet mediaSet;
    VideoListAdapter adapter;

    @Override
    protected void onRelease() {
        AppWall.getInstance().removeListener(this);
        ActivityThemeHelper.release(this);
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The adapter is created in initViews. A load finishing before that would otherwise fail
        // here.
        if (adapter != null) {
            adapter.setItems(videoList);
            recyclerView.setEmptyView(emptyView);
            // Dividers are re-applied only for view type 2. Removing first keeps repeated loads
            // from adding a second copy.
            recyclerView.removeItemDecoration(itemDecoration);
            if (adapter.viewType == 2) {
                recyclerView.addItemDecoration(itemDecoration);
            }
        }
    }

    @Override
    public void onDataChanged() {
        // The app wall's gifts changed, so the gift row takes the current one.
        refreshGift();
    }

    /**
     * Takes the next list gift from the app wall (null when there is none), counts it as shown
     * and rebinds the rows.
     */
    void refreshGift() {
        giftEntity = AppWall.getInstance().getGift();
        AppWall.getInstance().markGiftShown(giftEntity);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode 0 is a grid with 2 columns on a phone in portrait and 3 on a tablet or in landscape.
     * For example, a phone rotated to landscape gets 3 columns. Any other mode uses one column.
     * The early return covers calls made before initViews has found the list.
     */
    public void updateLayoutMode(int viewMode, Configuration configuration) {
        if (recyclerView == null) {
            return;
        }
        if (viewMode == 0) {
            int columns;
            boolean phone = (!UiUtil.isTablet(this) && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);
            columns = phone ? 2 : 3;
            layoutManager = new GridLayoutManager(this, columns);
            layoutManager.setSpanSizeLookup(new HistorySpanSizeLookup(this));
        } else {
            layoutManager = new GridLayoutManager(this, 1);
        }
        // The view type is set on the adapter before the new layout manager is attached, so rows
        // are laid out under the new mode.
        adapter.viewType = viewMode;
        if (viewMode != 2) {
            recyclerView.removeItemDecoration(itemDecoration);
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }
        // A new layout manager is created on every call, so column count and span lookup always
        // match the current mode and configuration.
        recyclerView.setLayoutManager(layoutManager);
    }

    @app.bus.EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle themeChangedEvent) {
        super.onThemeChanged(themeChangedEvent);
        if (adapter != null) {
            // Both themes use the same RGB. The light theme draws it opaque, while the dark theme
            // uses alpha 0x0D, about 5%, so dividers are barely visible.
            if (ColorThemeManager.getInstance().isLightTheme()) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setColor(0xFFF4F4F4);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setColor(0x0DF4F4F4);
                recyclerView.addItemDecoration(itemDecoration);
            }
            // After the recolor, the decoration stays attached only in view type 2, the same rule
            // that onDataLoaded and updateLayoutMode keep.
            if (adapter.viewType != 2) {
                recyclerView.removeItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setTitle(this, R.string.recent_play);
        recyclerView = findViewById(R.id.recyclerview);
        // A 1dp divider that starts with the dark-theme color. onThemeChanged replaces the color
        // later.
        itemDecoration = new GridDividerDecoration(MediaUtils.dpToPx(this, 1.0F),
                0x0DF4F4F4);
        // The same set id, -2, that doInBackground queries. It is passed to the overflow menu.
        mediaSet = AdManager.createRecentPlaySet(this, -2);
        findViewById(R.id.title_close).setOnClickListener(this);
        titleLayout = findViewById(R.id.ll_title);
        // The top tip stays visible until its close button is tapped. That choice is saved, so the
        // tip stays hidden on later visits.
        titleLayout.setVisibility(VideoSettings.getInstance().isHistoryTopTipShow() ? View.VISIBLE : View.GONE);
        emptyView = findViewById(R.id.layout_list_empty);
        TextView tv = emptyView.findViewById(R.id.empty_text);
        tv.setText(R.string.no_recent_history_tips);
        adapter = new VideoListAdapter(this, getLayoutInflater());
        // The layout mode must be set before the adapter is attached, because updateLayoutMode
        // writes the adapter's view type.
        updateLayoutMode(VideoSettings.getInstance().getVideoDisplayStyle(), getResources().getConfiguration());
        recyclerView.setAdapter(adapter);
        // Starts the first load and listens for app wall changes. onRelease removes the listener.
        runAsync();
        AppWall.getInstance().addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_list_layout;
    }

    @Override
    public void onClick(View v) {
        // One click handler serves the close button and the menu action views registered in
        // onPrepareOptionsMenu.
        switch (v.getId()) {
            case R.id.menu_more:
                VideoMenu mPlayListMenu = new VideoMenu(this, mediaSet);
                mPlayListMenu.show(v);
                break;
            case R.id.title_close:
                VideoSettings.getInstance().setHistoryTopTipShow(false);
                titleLayout.setVisibility(View.GONE);
                break;
            case R.id.menu_search:
                AndroidUtil.start(this, SearchVideoActivity.class);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutMode(VideoSettings.getInstance().getVideoDisplayStyle(), newConfig);
    }

    @Override
    protected Object doInBackground() {
        // Stores the result in the field as well as returning it, because onDataLoaded reads the
        // field.
        videoList = MediaDb.queryMediaItems(1, new MediaSet(-2), true);
        return videoList;
    }

    @app.bus.EventSubscriber
    public void onMediaQueueChanged(FilterState mediaQueueChangeEvent) {
        // Only active filter-state events trigger a reload.
        if (mediaQueueChangeEvent.isActive()) {
            runAsync();
        }
    }

    /**
     * 创建toolbar菜单
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on every prepare, so listeners and tints are applied
        // fresh each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_history_play, menu);
        View view = menu.findItem(R.id.menu_more).getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xffffffff, 1));
            view.setOnClickListener(this);
        }
        View searchview = menu.findItem(R.id.menu_search).getActionView();
        if (searchview instanceof ImageView) {
            ((ImageView) searchview).setColorFilter(new LightingColorFilter(0xffffffff, 1));
        }
        // The search view gets the click listener even when it is not an ImageView.
        searchview.setOnClickListener(this);
        View moreview = menu.findItem(R.id.menu_more).getActionView();
        if (moreview instanceof ImageView) {
            ((ImageView) moreview).setColorFilter(new LightingColorFilter(0xffffffff, 1));
            moreview.setOnClickListener(this);
        }
        View appwallview = menu.findItem(R.id.menu_appwall).getActionView();
        if (appwallview instanceof ImageView) {
            ((ImageView) appwallview).setColorFilter(new LightingColorFilter(ColorThemeManager.getInstance().getTheme().getIconColor(), 1));
            appwallview.setOnClickListener(this);
        }
        AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        ColorThemeManager.getInstance().applyTheme(appWallView);
        // menuShown is set to true on each resume, so the app wall view refresh is posted 300 ms
        // after every menu preparation.
        if (appWallView != null && menuShown) {
            appWallView.postDelayed(new AppWallRefreshTask(this, appWallView), 300);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        menuShown = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean menuShown = true;

    @app.bus.EventSubscriber
    public void setupLayoutManager(ViewModeChangeEvent event) {
        // Only page type 1 changes this screen's layout. Events for other pages are ignored.
        if (event.getPageType() == 1) {
            updateLayoutMode(event.getViewMode(), getResources().getConfiguration());
        }
    }
}
