/*
 * Recycler adapter for the edit screen's multi-select list. Rows come from items set by setItems,
 * and each row's checked state is read from the activity's selected array at the same position.
 * EditItemHolder writes clicks back into that array, so the array and this list must stay
 * index-aligned.
 */
package com.prisario.music.activity.music;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

import app.media.util.MediaUtils;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

class EditAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    final ActivityEdit activity;
    /**
     * Untyped list whose elements are cast to MediaItem in bindHolder.
     */
    private List items;

    EditAdapter(ActivityEdit activity, LayoutInflater layoutInflater) {
        this.activity = activity;
        this.inflater = layoutInflater;
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EditItemHolder(this.activity, this.inflater.inflate(R.layout.activity_edit_item, parent, false));
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        EditItemHolder itemHolder = (EditItemHolder) holder;
        MediaItem musicItem = (MediaItem) this.items.get(position);
        ImageView imageView = itemHolder.image;
        BaseArtwork artwork = new MediaItemArtwork(musicItem);
        artwork.setDrawableRes(AdManager.getMediaSetIcon(-1));
        MediaUtils.loadThumbnail(imageView, artwork);
        itemHolder.title.setText(app.media3.MediaUtils.getDisplayName(musicItem));
        itemHolder.extra.setText(musicItem.getArtist());
        // The holder keeps its position so that a click can update selected at the matching index.
        itemHolder.position = position;
        // selected must be at least as long as items, or binding a later row throws.
        itemHolder.checkBox.setSelected(activity.selected[position]);
    }

    @Override
    public int getDataCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Replaces the list and redraws every row. The selected array is not resized here, so the
     * caller must keep it in step.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
