/*
 * Adapter for the video list screen, where the public viewType field picks one layout for every
 * row. The values are 0 for grid, 1 for list, 3 to 5 for gift layouts, and any other value for the
 * full-title row. onCreateViewHolder maps the type to a layout and holder, and onBindViewHolder
 * casts the holder back before binding the MediaItem at that position. copyItems gives click
 * handlers a separate list from the adapter's own.
 */
package com.prisario.music.activity.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int viewType;
    final HistoryVideoActivity activity;
    private List<MediaItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public VideoListAdapter(HistoryVideoActivity activity, LayoutInflater inflater) {
        super();
        this.activity = activity;
        this.inflater = inflater;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns a new ArrayList holding the current items, empty if items is null; the MediaItem
     * objects themselves are shared.
     */
    List<MediaItem> copyItems() {
        List<MediaItem> list = new ArrayList<>();
        if (items != null) {
            list.clear();
            list.addAll(items);
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows in one pass share a single layout.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Gift types are checked first, then 0 and 1; any other value, including 2, falls through
        // to the full-title layout.
        if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.layout_video_list_gift_item, parent, false);
            return new GiftHolder(activity, itemView);
        } else if (viewType == 4) {
            View itemView = inflater.inflate(R.layout.layout_video_grid_gift_item, parent, false);
            return new GiftHolder(activity, itemView);
        } else if (viewType == 5) {
            View itemView = inflater.inflate(R.layout.layout_video_full_title_list_gift_item, parent, false);
            return new GiftHolder(activity, itemView);
        } else if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.layout_video_list_item_grid, parent, false);
            return new GridVideoHolder(activity, itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.layout_video_list_item_list, parent, false);
            return new ListVideoHolder(activity, itemView);
        } else {
            View itemView = inflater.inflate(R.layout.layout_video_list_item_full_name, parent, false);
            return new FullTitleVideoHolder(activity, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        MediaItem item = items.get(position);
        if (type == 3 || type == 4 || type == 5) {
            ((GiftHolder) holder).bind(item);
        } else if (viewType == 1) {
            ((ListVideoHolder) holder).bind(item);
        } else if (viewType == 0) {
            ((GridVideoHolder) holder).bind(item);
        } else {
            ((FullTitleVideoHolder) holder).bind(item);
        }
    }
}
