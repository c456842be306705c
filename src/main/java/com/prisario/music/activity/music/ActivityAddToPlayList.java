/*
 * Lists the playlists so the user can add music items to one of them. All three start methods
 * place the items in DataStash under "key_music_items" and open this activity. initViews takes
 * them back into items, and onSaveInstanceState stashes them again so a recreated activity finds
 * them. The background load queries media sets and stores them in selectedItems, which holds
 * playlists rather than songs. The adapter is given this activity, and the plus button in the menu
 * uses AddToPlayListClickListener.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.DataStash;
import app.bus.EventSubscriber;
import app.event.FilterState;
import app.media2.MediaDb;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Lists the playlists so the user can pick one to add the passed music items to.
 */
public class ActivityAddToPlayList extends BaseMediaActivity {
    private AddToPlayListAdapter adapter;
    ArrayList selectedItems = new ArrayList();
    List<MediaItem> items;

    public static void startWithItem(Context context, MediaItem mediaItem) {
        // Wraps the single item in a one-element list, so the receiver always finds a List under
        // the key.
        ArrayList list = new ArrayList(1);
        list.add(mediaItem);
        DataStash.putData("key_music_items", list);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    public static void startWithList(Context context, List items) {
        DataStash.putData("key_music_items", items);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    public static void startWithSet(Context context, MediaSet mediaSet) {
        // The query runs on the caller's thread before launch; negative set ids pass true as the
        // third argument.
        List playlistItems = MediaDb.queryMediaItems(0, mediaSet, mediaSet.getId() < 0);
        DataStash.putData("key_music_items", playlistItems);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setToolbarTitle(this, getString(R.string.add_to_list));
        Object data = DataStash.takeData("key_music_items", true);
        // If nothing was stashed, items stays null.
        if (data != null) {
            items = (List) data;
        } 
        MusicRecyclerView recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        // Auto-measure is turned off and the size is declared fixed.
        linearLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AddToPlayListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        runAsync();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    @Override
    protected Object doInBackground() {
        // Result is a list of media sets that onDataLoaded copies into selectedItems.
        return MediaDb.queryMediaSets(0, 2, true);
    }

    @Override
    protected void onDataLoaded(Object loadedData) {
        // Each load replaces the whole list before the adapter is notified.
        selectedItems.clear();
        selectedItems.addAll((List) loadedData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_addtolist, menu);
        View menuActionView = menu.findItem(R.id.menu_add_to_list).getActionView();
        if (menuActionView instanceof ImageView) {
            // The title bar is dark in every theme (as its other entries, the plus is tinted white).
            ((ImageView) menuActionView).setColorFilter(new LightingColorFilter(-1, 1));
            menuActionView.setOnClickListener(new AddToPlayListClickListener(this));
        }
        return true;
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState state) {
        // Reloads only on loopable events that accept id -1.
        if (state.isLoopable() && state.accepts(-1)) {
            runAsync();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Re-stashes the items, since initViews removed them from DataStash when it took them.
        DataStash.putData("key_music_items", items);
    }
}
