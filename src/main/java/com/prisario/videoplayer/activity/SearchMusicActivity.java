/*
 * Lists the music entries that FavouriteManager returns for a category with id -1, and narrows
 * them as the user types. allItems holds the full set and items holds the filtered view. The same
 * items list is given to the adapter and indexed on click, so every change to items is followed by
 * adapter.setData. onLoadFinished reloads allItems and reapplies the last keyword, and a tap
 * starts MusicPlayService on the tapped entry.
 */
package com.prisario.videoplayer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.entity.MediaCategory;
import com.prisario.videoplayer.entity.MediaItem;
import com.prisario.videoplayer.service.MusicPlayService;
import com.prisario.videoplayer.view.ClearButtonListener;
import com.prisario.videoplayer.view.CustomEditText;
import com.lb.library.AndroidUtil;
import com.lb.library.ViewUtil;

import core.common.player.manager.store.FavouriteManager;

import java.util.ArrayList;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class SearchMusicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClearButtonListener, TextWatcher {

    CustomEditText searchEdit;
    private ListView listView;
    private MusicListAdapter adapter;
    private MediaCategory category;
    private ArrayList allItems;
    private ArrayList items = new ArrayList();
    /**
     * Last search text, trimmed and lower-cased. It stays null until the user first types, which
     * tells onLoadFinished whether to filter again or show everything.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        category = new MediaCategory(-1, getString(R.string.music), 0);
        allItems = FavouriteManager.getInstance().getItems(category);
        items.clear();
        // Every entry is shown before any text is typed.
        items.addAll(allItems);
        findViewById(R.id.music_search_back).setOnClickListener(this);
        searchEdit = (CustomEditText) findViewById(R.id.music_search_edit);
        listView = (ListView) findViewById(R.id.music_search_listView);
        listView.setEmptyView(findViewById(R.id.music_search_empty));
        searchEdit.addTextChangedListener(this);
        searchEdit.setClearListener(this);
        listView.setOnItemClickListener(this);
        adapter = new MusicListAdapter(this, this, category, items, application, getSupportFragmentManager());
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadFinished() {
        ArrayList list = FavouriteManager.getInstance().getItems(category);
        allItems.clear();
        allItems.addAll(list);
        // Running the filter again keeps the current search after a reload. The stored keyword is
        // already trimmed and lower-cased, so passing it back gives the same match.
        if (keyword != null) {
            onTextChanged(keyword, 0, 0, 0);
        } else {
            items.clear();
            items.addAll(allItems);
            adapter.setData(items);
        }
    }

    @Override
    public void onClearClicked(boolean isButton) {
        ViewUtil.hideSoftInput(searchEdit, this);
        if (isButton) {
            onBackPressed();
        } else {
            // Emptying the field fires onTextChanged with an empty keyword, which puts the full
            // list back.
            searchEdit.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        ViewUtil.hideSoftInput(searchEdit, this);
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.music_search_back) {
            onBackPressed();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        // A fixed locale keeps case folding the same whatever the device language. For example, "
        // Rock " becomes "rock" and matches a name "Rock Anthem" or a path containing "/rock/".
        this.keyword = s.toString().trim().toLowerCase(Locale.CHINA);
        if ("".equals(keyword)) {
            items.clear();
            items.addAll(allItems);
        } else {
            items.clear();
            for (MediaItem mediaItem : (ArrayList<MediaItem>) allItems) {
                String name = mediaItem.getName();
                String path = mediaItem.getPath();
                // An entry with a null name or a null path is left out, even when the other field
                // would match.
                if (name != null && path != null) {
                    if (name.toLowerCase(Locale.CHINA).contains(keyword) || path.toLowerCase(Locale.CHINA).contains(keyword)) {
                        items.add(mediaItem);
                    }
                }
            }
        }
        adapter.setData(items);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int before) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewUtil.hideSoftInput(searchEdit, this);
        // position indexes items, the filtered list the adapter shows, so it refers to the tapped
        // entry.
        MusicPlayService.play(this, category, (MediaItem) items.get(position));
    }
}
