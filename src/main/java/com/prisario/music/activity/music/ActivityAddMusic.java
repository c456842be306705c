/*
 * Lets the user pick songs from one source, all music or recently played, chosen by the spinner,
 * and add them to the MediaSet passed in the intent. doInBackground loads both the source songs
 * and the target set's current songs. onDataLoaded stores the target's songs in existingItems and
 * gives the source songs to the adapter. selectedItems is the shared selection that the adapter,
 * the header checkbox and updateSelectionState all read. It survives recreation through DataStash,
 * while the spinner index is kept in the Bundle.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomSpinner;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.SectionIndexController;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.CommonUtil;
import com.lb.library.DataStash;
import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;
import app.bus.EventSubscriber;
import app.event.FilterState;
import app.media2.MediaDb;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import player.lyric.browser.EmptyViewHelper;
import app.overlay.AdManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Lets the user pick songs from the library to add to a target set. Songs
 * already in the target set are left out of "select all".
 */
public class ActivityAddMusic extends BaseMediaActivity implements TextWatcher,
        AdapterView.OnItemClickListener, View.OnClickListener {

    Toolbar toolbar;
    private CustomSpinner sortSpinner;
    EmptyViewHelper emptyView;
    private EditText searchEdit;
    SectionIndexController indexController;
    /**
     * Current source set; it is compared against the ids of FilterState events to decide whether
     * to reload.
     */
    MediaSet selectedSet;
    private AddMusicAdapter adapter;
    private ImageView checkbox;
    /**
     * Insertion-ordered and free of duplicates, so selecting the same song twice counts once.
     */
    final LinkedHashSet selectedItems = new LinkedHashSet();
    /**
     * Songs already in the target set; refilled on every load and kept out of select-all.
     */
    final ArrayList existingItems = new ArrayList();

    private ColorStyle theme;

    MediaSet mediaSet;

    /**
     * Ignores its argument and only dismisses every open dialog.
     */
    static void clearCache(ActivityAddMusic activity) {
        BaseDialog.dismissAll();
    }

    /**
     * Example: filtered {a,b,c}, existing {c}, selected {a,b} gives a checked box; removing b
     * unchecks it. For the title, a count below 2 (so 0 or 1) uses the singular string.
     */
    final void updateSelectionState() {
        ImageView checkboxView = checkbox;
        boolean isAllSelected;
        boolean selectAllVisible = true;
        List filteredItems = adapter.filteredItems;
        // An empty selection or an empty filtered list always leaves the checkbox unchecked.
        if (selectedItems.isEmpty() || filteredItems.isEmpty()) {
            isAllSelected = false;
        } else {
            Iterator itemIterator = filteredItems.iterator();
            while (true) {
                if (!itemIterator.hasNext()) {
                    break;
                }
                MediaItem item = (MediaItem) itemIterator.next();
                if (!selectedItems.contains(item) && !existingItems.contains(item)) {
                    selectAllVisible = false;
                    break;
                }
            }
            isAllSelected = selectAllVisible;
        }
        checkboxView.setSelected(isAllSelected);
        int count = selectedItems.size();
        if (count < 2) {
            toolbar.setTitle(getString(R.string.select_music, count));
        } else {
            toolbar.setTitle(getString(R.string.select_musics, count));
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        theme = ColorThemeManager.getInstance().getTheme();
        UiUtil.fitViewToStatusBar(rootView.findViewById(R.id.status_bar_space));
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.add_songs);
        toolbar.setTitleTextColor(theme.getTitleColor());
        toolbar.setNavigationOnClickListener(new AddMusicBackListener(this));
        toolbar.inflateMenu(R.menu.menu_activity_add_music);
        toolbar.setOnMenuItemClickListener(new AddMusicMenuListener(this));
        Drawable toolbarOverflowIcon = toolbar.getOverflowIcon();
        if (toolbarOverflowIcon != null) {
            toolbarOverflowIcon.setColorFilter(new LightingColorFilter(theme.getTitleColor(), 1));
            toolbar.setOverflowIcon(toolbarOverflowIcon);
        }
        searchEdit = rootView.findViewById(R.id.search_edit_text);
        searchEdit.addTextChangedListener(this);
        searchEdit.setTextColor(theme.getTitleColor());
        // Hint colour is 50% black on white-primary themes and 50% white otherwise.
        searchEdit.setHintTextColor(theme.isWhitePrimary()
                ? 0x80000000 : 0x80ffffff);
        sortSpinner = rootView.findViewById(R.id.main_info_spinner);
        sortSpinner.setItems(R.array.search_set_array);
        sortSpinner.setOnItemClickListener(this);
        checkbox = findViewById(R.id.main_info_checkbox);
        checkbox.setOnClickListener(this);
        // Runs only on recreation: the stashed selection replaces the current one and the spinner
        // position is restored.
        if (savedInstanceState != null) {
            selectedItems.clear();
            Collection stashedItems = (Collection) DataStash.takeData("KEY_SELECT_MUSIC", true);
            if (stashedItems != null) {
                selectedItems.addAll(stashedItems);
            }
            int spinnerIndex = savedInstanceState.getInt("KEY_SPINNER_INDEX", 0);
            sortSpinner.setSelectedPosition(spinnerIndex);
        }
        // Comes after the spinner is restored, so a recreated screen reopens on the same source.
        selectedSet = sortSpinner.getSelectedPosition() == 0
                ? AdManager.createAllMusicSet(this, 0)
                : AdManager.createRecentPlaySet(this, 0);
        MusicRecyclerView musicRecyclerView = findViewById(R.id.recyclerview);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new AddMusicAdapter(this, getLayoutInflater());
        musicRecyclerView.setAdapter(adapter);
        emptyView = new EmptyViewHelper(
                musicRecyclerView,
                (LinearLayout) rootView.findViewById(R.id.layout_list_empty));
        indexController = new SectionIndexController(
                musicRecyclerView,
                (RecyclerIndexBar) rootView.findViewById(R.id.recyclerview_index));
        runAsync();
        // Called before the data arrives, so the title already shows the restored selection count.
        updateSelectionState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_music;
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        // Reads the target set placed by start(); without one it returns true and skips the base
        // launch checks.
        if (getIntent() != null) {
            mediaSet = (MediaSet) getIntent().getParcelableExtra("KEY_MUSIC_SET");
        }
        if (mediaSet == null) {
            return true;
        }
        return super.interceptOnCreate(savedInstanceState);
    }

    @Override
    protected Object doInBackground() {
        // Position 0 maps to set id -1 and any other position to -2; both are negative, so the
        // third query argument is always true.
        int setId = sortSpinner.getSelectedPosition() == 0 ? -1 : -2;
        AddMusicData result = new AddMusicData(this, null);
        result.items = MediaDb.queryMediaItems(0, new MediaSet(setId), setId < 0);
        // The target's songs are queried with false as the third argument.
        result.results = MediaDb.queryMediaItems(0, mediaSet, false);
        return result;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The background load can finish after the screen is closed, so results are dropped once
        // destroyed.
        if (!isDestroyed()) {
            AddMusicData addMusicData = (AddMusicData) data;
            existingItems.clear();
            existingItems.addAll(addMusicData.results);
            adapter.setItems(addMusicData.items);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Blank input becomes "" and anything else is lowercased before filtering.
        String keyword = CommonUtil.isBlank(editable) ? "" : editable.toString().toLowerCase();
        adapter.filter(keyword);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_info_checkbox) {
            // The clicked view is the checkbox, so it is toggled first and its new state is read
            // back. Select-all adds the filtered songs and then removes those already in the
            // target. Deselect removes only filtered songs, so selections hidden by the search
            // remain.
            checkbox.setSelected(!checkbox.isSelected());
            if (view.isSelected()) {
                selectedItems.addAll(adapter.filteredItems);
                selectedItems.removeAll(existingItems);
            } else {
                selectedItems.removeAll(adapter.filteredItems);
            }
            adapter.notifyDataSetChanged();
            updateSelectionState();
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MenuItem sortMenuItem = toolbar.getMenu().findItem(R.id.menu_sort);
        if (sortMenuItem != null) {
            // The sort entry is shown only for source position 0.
            sortMenuItem.setVisible(position == 0);
        }
        // Switching source reloads the list but keeps the current selection.
        selectedSet = position == 0 ? AdManager.createAllMusicSet(this, 0) : AdManager.createRecentPlaySet(this, 0);
        runAsync();
    }

    @EventSubscriber
    public void onMusicListChanged(FilterState state) {
        // Reloads only for loopable events that accept the current source's id.
        if (state.isLoopable() && state.accepts(selectedSet.getId())) {
            runAsync();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The selection goes to DataStash rather than the Bundle; initViews takes it back on
        // recreation.
        DataStash.putData("KEY_SELECT_MUSIC", selectedItems);
        if (savedInstanceState != null && sortSpinner != null) {
            savedInstanceState.putInt("KEY_SPINNER_INDEX", sortSpinner.getSelectedPosition());
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        super.onThemeChanged(theme);
        ColorThemeManager.getInstance().applyThemeToChildren(toolbar, theme);
        // After the theme is applied to its children, the toolbar background is cleared to
        // transparent.
        toolbar.setBackgroundColor(0);
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        BaseDialog.dismissAll();
        if (indexController != null) {
            indexController.hideToast();
        }
    }

    /** Launches {@link ActivityAddMusic} targeting the given destination set. */
    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, ActivityAddMusic.class);
        // The set travels as a Parcelable extra that interceptOnCreate reads back.
        intent.putExtra("KEY_MUSIC_SET", mediaSet);
        context.startActivity(intent);
    }
}
