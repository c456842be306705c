/*
 * Shows the items of one media set as a checkable list and applies a bottom-bar action to the
 * checked items. initViews builds the toolbar select-all control and the five bottom items, then
 * calls runAsync. doInBackground queries the set's items, and onDataLoaded stores them in items,
 * sizes the parallel selected array to match and applies an optional preselection. onClick,
 * getSelectedItems and updateSelectionTitle read selected by index into items, so the two must
 * keep the same length. An accepted list-changed event reloads both through runAsync.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.progress.ProgressDialog2;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.event.FilterState;
import app.media.menu.DeleteConfirmDialog;
import app.overlay.ClickGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.player.hd.videoplayer.R;

public class ActivityEdit extends BaseMediaActivity implements View.OnClickListener {

    /**
     * The three arrays are parallel: index i gives the view id, title and icon of the i-th bottom
     * item. initViews treats index 1 (delete or remove) and index 3 (favourite) specially, so
     * reordering the arrays changes which item gets that treatment.
     */
    private final int[] downItemIds = new int[] {R.id.down_item_1, R.id.down_item_2, R.id.down_item_3, R.id.down_item_4, R.id.down_item_5};
    private final int[] downItemTitles = new int[] {R.string.add_to, R.string.equize_edit_delete, R.string.operation_enqueue, R.string.add_to_favourite_2, R.string.slidingmenu_share};
    private final int[] downItemIcons = new int[] {R.drawable.vector_editor_add, R.drawable.vector_editor_delete, R.drawable.vector_editor_queue, R.drawable.vector_editor_favorite, R.drawable.vector_editor_share};

    private CustomToolbarLayout toolbarLayout;
    private MediaSet mediaSet;
    private MusicRecyclerView recyclerView;
    private EditAdapter adapter;
    private ImageView selectAllIcon;
    /**
     * Holds the loaded MediaItem objects in display order; selected[i] is the checked flag of
     * items.get(i).
     */
    private final List items = new ArrayList();
    /**
     * Category value from the intent to check on the first load, or -1 for none. It is reset to -1
     * once matched, so a later reload does not check that item again.
     */
    private int preSelectId;
    /**
     * Null until the first load finishes; onClick returns early while it is null, so clicks before
     * loading do nothing.
     */
    boolean[] selected;

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        BaseDialog.dismissAll();
    }

    /**
     * Select-all sets every flag to the opposite of the icon's selected state, and
     * updateSelectionTitle selects that icon only when all items are checked, so one tap checks
     * all and the next unchecks all. Each bottom item reads getSelectedItems and shows the
     * select_musics_empty toast when nothing is checked.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (selected == null) {
            return;
        }
        if (id == R.id.main_info_selectall) {
            Arrays.fill(selected, !view.isSelected());
            adapter.notifyDataSetChanged();
            updateSelectionTitle();
        } else {
            ArrayList selectedItems;
            switch (id) {
                case R.id.down_item_1:
                    selectedItems = getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        UiUtil.showToastText(this, 0, getResources().getString(R.string.select_musics_empty));
                        return;
                    } else if (ClickGuard.isAllowed()) {
                        ActivityAddToPlayList.startWithList(this, selectedItems);
                        return;
                    } else {
                        return;
                    }
                case R.id.down_item_2:
                    selectedItems = getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        UiUtil.showToastText(this, 0, getResources().getString(R.string.select_musics_empty));
                        return;
                    } else if (mediaSet.getId() != -11 && mediaSet.getId() != -2 && mediaSet.getId() <= 0) {
                        DeleteConfirmDialog.newInstanceForMusicList(new ArrayList(selectedItems), 0).show(getSupportFragmentManager(), null);
                        return;
                    } else {
                        MediaDb.removeSetItems(mediaSet.getId(), selectedItems, true);
                        // Set id 1 is also the one that disables the favourite action in
                        // initViews. Here each removed item has its favourite state reset to 0
                        // before it is passed to updateQueueItems.
                        if (mediaSet.getId() == 1) {
                            for (MediaItem item : (ArrayList<MediaItem>) selectedItems) {
                                item.setFavoriteState(0);
                            }
                            AudioController.getInstance().updateQueueItems(selectedItems);
                        }
                        // Runs after every removal, whether or not favourite states were reset.
                        AudioController.getInstance().notifyMusicListChanged();
                        return;
                    }
                case R.id.down_item_3:
                    selectedItems = getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        UiUtil.showToastText(this, 0, getResources().getString(R.string.select_musics_empty));
                        return;
                    } else {
                        AudioController.getInstance().enqueueItems(selectedItems);
                        return;
                    }
                case R.id.down_item_4:
                    selectedItems = getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        UiUtil.showToastText(this, 0, getResources().getString(R.string.select_musics_empty));
                        return;
                    } else {
                        // The waiting dialog is shown first, and the save of the selected items
                        // runs on EditSaveThread rather than on the UI thread.
                        ProgressDialog2.showWithMessage(this, getString(R.string.waiting));
                        new EditSaveThread(this, selectedItems).start();
                        return;
                    }
                case R.id.down_item_5:
                    // Here ClickGuard is checked before the selection is read, while the add-to
                    // item checks it after the empty test; a blocked click returns with no toast.
                    if (ClickGuard.isAllowed()) {
                        selectedItems = getSelectedItems();
                        if (selectedItems.isEmpty()) {
                            UiUtil.showToastText(this, 0, getResources().getString(R.string.select_musics_empty));
                            return;
                        } else if (selectedItems.size() > 1) {
                            MediaUtils.shareMediaItems(this, selectedItems);
                            return;
                        } else {
                            MediaUtils.shareMediaItem(this, (MediaItem) selectedItems.get(0));
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Counts the true flags, or 0 when selected is null. The icon is selected only when the count
     * equals the adapter's data count. A count of 0 or 1 uses the select_music string, 2 or more
     * uses select_musics; e.g. 3 checked of 3 loaded selects the icon and shows select_musics with
     * 3.
     */
    final void updateSelectionTitle() {
        int count = 0;
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    count++;
                }
            }
        }
        selectAllIcon.setSelected(count == adapter.getDataCount());
        if (count < 2) {
            toolbarLayout.setTitleText(getString(R.string.select_music, new Object[]{Integer.valueOf(count)}));
        } else {
            toolbarLayout.setTitleText(getString(R.string.select_musics, new Object[]{Integer.valueOf(count)}));
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.dlg_edit));
        // The select-all layout is inflated with no parent and added to the toolbar with
        // wrap-content width (-2) and match-parent height (-1).
        View root = getLayoutInflater().inflate(R.layout.layout_select_all, null);
        ActionBar.LayoutParams params = new Toolbar.LayoutParams(-2, -1);
        params.gravity = 21;
        toolbarLayout.getToolbar().addView(root, params);
        selectAllIcon = (ImageView) root.findViewById(R.id.main_info_selectall);
        selectAllIcon.setOnClickListener(this);

        // Without a "set" extra, a MediaSet with id -1 is used, so the later id tests and the
        // query always have a set.
        mediaSet = (MediaSet) getIntent().getParcelableExtra("set");
        if (mediaSet == null) {
            mediaSet = new MediaSet(-1);
        }
        preSelectId = getIntent().getIntExtra("preSelectId", -1);
        recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(findViewById(R.id.layout_list_empty));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new EditAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        for (int i = 0; i < downItemIds.length; i++) {
            View item = findViewById(downItemIds[i]);
            ImageView imageView = (ImageView) item.findViewById(R.id.edit_down_item_icon);
            TextView textView = (TextView) item.findViewById(R.id.edit_down_item_name);
            imageView.setImageResource(downItemIcons[i]);
            textView.setText(downItemTitles[i]);
            // Item 1's label follows the same id test as its click: equize_edit_delete on the
            // dialog path, remove_from_list otherwise.
            if (i == 1) {
                textView.setText(mediaSet.getId() != -11 && mediaSet.getId() != -2 && mediaSet.getId() <= 0 ? R.string.equize_edit_delete : R.string.remove_from_list);
            }
            // For set id 1, the favourite item is disabled and its icon and label are dimmed to
            // 0.3 alpha; for other ids it is enabled at full alpha.
            if (i == 3) {
                float alpha;
                if (mediaSet.getId() == 1) {
                    item.setEnabled(false);
                    alpha = 0.3F;
                } else {
                    item.setEnabled(true);
                    alpha = 1.0F;
                }
                imageView.setAlpha(alpha);
                textView.setAlpha(alpha);
            }
            item.setOnClickListener(this);
        }
        // runAsync is also the reload path used by onMusicListChanged.
        runAsync();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected Object doInBackground() {
        // The third argument is true only for negative set ids, such as the -1 default.
        return MediaDb.queryMediaItems(0, this.mediaSet, this.mediaSet.getId() < 0);
    }

    @Override
    protected void onDataLoaded(Object data) {
        items.clear();
        items.addAll((List) data);
        // A fresh all-false array on every load drops earlier checks, since old positions may no
        // longer match the new items.
        selected = new boolean[items.size()];
        adapter.setItems(items);
        updateSelectionTitle();
        // Only the first item whose category equals preSelectId is checked and scrolled to. If
        // none matches, preSelectId stays set and is tried again on the next reload.
        if (preSelectId != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (((MediaItem) items.get(i)).getCategory() == preSelectId) {
                    selected[i] = true;
                    preSelectId = -1;
                    recyclerView.scrollToPosition(i);
                    adapter.notifyDataSetChanged();
                    updateSelectionTitle();
                    return;
                }
            }
        }
    }

    /**
     * Returns a new list of the checked items in list order. It reads selected without a null
     * check, so it must only run after a load.
     */
    public ArrayList getSelectedItems() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                list.add(items.get(i));
            }
        }
        return list;
    }

    /**
     * Unchecks every item and refreshes the title and rows; like getSelectedItems, it needs
     * selected to be non-null.
     */
    public void clearSelection() {
        Arrays.fill(selected, false);
        updateSelectionTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads only when the event is loopable and accepts this set's id; other events leave the
     * list and the checks unchanged.
     */
    @app.bus.EventSubscriber
    public void onMusicListChanged(FilterState eventMusicListChanged) {
        if (eventMusicListChanged.isLoopable() && eventMusicListChanged.accepts(mediaSet.getId())) {
            runAsync();
        }
    }
}
