/*
 * Adapter for search results that uses one view type for every row, chosen through setViewType.
 * Type 0 gives a grid item, 1 a list item and any other value a full-name row. setItems swaps the
 * list and refreshes, and binding hands the MediaItem at that position to the holder's bind.
 */
package com.prisario.music.activity.video;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import video.player.hd.videoplayer.R;

class SearchVideoAdapter extends RecyclerView.Adapter {
    private List items;

    private LayoutInflater inflater;
    /**
     * setViewType does not notify the adapter, so rows already shown keep their old layout until a
     * refresh such as setItems.
     */
    private int viewType;
    final SearchVideoActivity activity;

    public SearchVideoAdapter(SearchVideoActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getViewType() {
        return viewType;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.size() == 0 ? position : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to SearchVideoViewHolder, so each holder type created below must
        // extend it.
        MediaItem data = (MediaItem) items.get(position);
        SearchVideoViewHolder viewHolder = (SearchVideoViewHolder) holder;
        viewHolder.bind(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the value from getItemViewType, which is the same for all rows.
        if (viewType == 0) {
            return new SearchVideoItemHolder(activity, inflater.inflate(R.layout.layout_video_list_item_grid, parent, false));
        } else if (viewType == 1) {
            return new SearchVideoListHolder(activity, inflater.inflate(R.layout.layout_video_list_item_list, parent, false));
        } else {
            return new SearchVideoProgressHolder(activity, inflater.inflate(R.layout.layout_video_list_item_full_name, parent, false));
        }
    }
}
