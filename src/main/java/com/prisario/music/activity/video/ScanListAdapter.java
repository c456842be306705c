/*
 * RecyclerView adapter for the scan-list screen's MediaSet folders. It inflates
 * layout_manager_scan_list_item into a ScanListHolder for each row and binds each row to its set.
 * setItems swaps the backing list and redraws everything with notifyDataSetChanged.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import video.player.hd.videoplayer.R;

public class ScanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ManagerScanListActivity activity;
    private List<MediaSet> items;
    private Context context;

    public ScanListAdapter(ManagerScanListActivity activity, List<MediaSet> items, Context context) {
        super();
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    public void setItems(List<MediaSet> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be shown before setItems supplies data.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so one holder class serves the whole list.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScanListHolder(activity, LayoutInflater.from(context).inflate(R.layout.layout_manager_scan_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScanListHolder) holder).bind(items.get(position));
    }
}
