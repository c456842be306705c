/*
 * Recycler adapter for the add-music picker. setItems stores the full list, filter rebuilds
 * filteredItems from it, and bindHolder draws rows from filteredItems only. A row's check state
 * comes from two collections on the activity: existingItems, which are shown disabled, and
 * selectedItems, which can be toggled. Each filter pass also refreshes the activity's selection
 * state, shows or hides its empty view and hands the visible rows to indexController, so those
 * activity members must exist before setItems or filter is first called.
 */
package com.prisario.music.activity.music;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.media.util.MediaUtils;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

class AddMusicAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    final ActivityAddMusic activity;
    /**
     * Last keyword passed to filter. It starts empty and setItems reuses it, so a new list keeps
     * the current search.
     */
    private String keyword = "";
    private List<MediaItem> allItems;
    /**
     * Visible subset of allItems. Positions passed to bindHolder index into this list, not
     * allItems.
     */
    final List<MediaItem> filteredItems;

    AddMusicAdapter(ActivityAddMusic activity, LayoutInflater layoutInflater) {
        this.activity = activity;
        this.inflater = layoutInflater;
        this.filteredItems = new ArrayList();
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new AddMusicItemHolder(this.activity, this.inflater.inflate(R.layout.activity_add_music_item, viewGroup, false));
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        AddMusicItemHolder addMusicItemHolder = (AddMusicItemHolder) holder;
        MediaItem musicItem = this.filteredItems.get(position);
        ImageView imageView = addMusicItemHolder.image;
        BaseArtwork artwork = new MediaItemArtwork(musicItem);
        artwork.setDrawableRes(AdManager.getMediaSetIcon(-1));
        MediaUtils.loadThumbnail(imageView, artwork);
        addMusicItemHolder.title.setText(app.media3.MediaUtils.getDisplayName(musicItem));
        addMusicItemHolder.extra.setText(musicItem.getArtist());
        addMusicItemHolder.item = musicItem;
        // Items already in existingItems get a disabled checkbox and keep whatever selected state
        // the recycled view had. Other items show whether selectedItems holds them.
        if (addMusicItemHolder.activity.existingItems.contains(musicItem)) {
            addMusicItemHolder.checkBox.setEnabled(false);
        } else {
            addMusicItemHolder.checkBox.setEnabled(true);
            addMusicItemHolder.checkBox.setSelected(addMusicItemHolder.activity.selectedItems.contains(musicItem));
        }
        ColorThemeManager.getInstance().applyTheme(addMusicItemHolder.itemView);
    }

    @Override
    public int getDataCount() {
        return this.filteredItems != null ? this.filteredItems.size() : 0;
    }

    public void setItems(List<MediaItem> items) {
        // The full list is kept as given, not copied, and is re-filtered at once with the current
        // keyword.
        this.allItems = items;
        filter(this.keyword);
    }

    public void filter(String keyword) {
        this.keyword = keyword;
        this.filteredItems.clear();
        if (this.allItems != null) {
            for (MediaItem musicItem : this.allItems) {
                // Items with a null title never match. The keyword is tested as given against the
                // lower-cased title, so an empty keyword keeps every item that has a title. For
                // example, "Blue Sky" becomes "blue sky", which contains "sky".
                if (musicItem.getTitle() != null && musicItem.getTitle().toLowerCase().contains(keyword)) {
                    this.filteredItems.add(musicItem);
                }
            }
        }
        // The refresh runs in this order: rows, then the activity's selection state, then the
        // empty view, then the index controller with the new visible list.
        notifyDataSetChanged();
        this.activity.updateSelectionState();
        if (this.getItemCount() == 0) {
            activity.emptyView.showEmpty();
        } else {
            this.activity.emptyView.hideEmpty();
        }
        activity.indexController.setMediaItems(this.activity.selectedSet, this.filteredItems);
    }
}
