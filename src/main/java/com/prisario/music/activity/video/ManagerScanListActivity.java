/*
 * Lists the media sets found by scanning in a single-column list with dividers and an empty-state
 * view. initViews builds the list and starts the background load. doInBackground fills scanList
 * and onDataLoaded passes it to the adapter. Every FilterState event repeats that load.
 */
package com.prisario.music.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.decoration.GridDividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.event.FilterState;
import app.theme.ColorThemeManager;

import java.util.List;

import video.player.hd.videoplayer.R;

public class ManagerScanListActivity extends BaseMediaActivity {

    private CustomToolbarLayout toolbarLayout;
    private ScanListAdapter adapter;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    /**
     * Null when the adapter is created, and filled only by doInBackground.
     */
    private List scanList;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setTitle(this, R.string.manager_scan_list);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.layout_list_empty);
        TextView tipView = findViewById(R.id.empty_text);
        tipView.setText(getResources().getString(R.string.no_video_file_tips_main));
        ImageView emptyImage=findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.vector_list_none);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScanListAdapter(this, scanList, this);
        // The divider color is read once here, so it does not follow later theme changes.
        recyclerView.addItemDecoration(new GridDividerDecoration(MediaUtils.dpToPx(this, 1.0F),
                ColorThemeManager.getInstance().getTheme().getDividerColor()));
        recyclerView.setAdapter(adapter);
        runAsync();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_manager_scanlist_activity;
    }

    @Override
    protected Object doInBackground() {
        scanList = MediaDb.queryMediaSets(1, 4, true);
        return scanList;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The empty view is attached after the items are set, so it reflects the loaded list.
        adapter.setItems(scanList);
        recyclerView.setEmptyView(emptyView);
    }

    @app.bus.EventSubscriber
    public void onDataChange(FilterState infoChangeEvent) {
        runAsync();
    }
}
