/*
 * The grid's adapter is created once with the full preset list, and this screen stores no current
 * choice of its own. When the theme-change event reaches onThemeChanged, the whole grid is rebound
 * so the mark moves to the new current style.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;

import app.bus.EventSubscriber;
import app.theme.ColorStyle;
import app.theme.ThemePresets;

import video.player.hd.videoplayer.R;

/**
 * Theme picker: a grid of the preset colour styles. A tap applies the style through
 * ColorThemeManager, which themes every open screen; the grid then marks the new current style.
 */
public class ThemeActivity extends BaseMediaActivity {
    ThemeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The toolbar gets a back icon whose click goes to ThemeBackListener.
        toolbarLayout.setupToolbar(this, getString(R.string.video_left_menu_themes), R.drawable.vector_menu_back,
                new ThemeBackListener(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Three presets per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThemeAdapter(this, ThemePresets.createAllStyles());
        recyclerView.setAdapter(adapter);
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        super.onThemeChanged(theme);
        // The null check covers an event that arrives before initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
