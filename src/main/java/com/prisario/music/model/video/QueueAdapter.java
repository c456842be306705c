/*
 * Feeds the play queue into the queue overlay's list and mirrors drag reordering into the player.
 * setItems replaces the list and refreshes every row. onItemMove swaps two entries locally and
 * asks AudioController to move the same pair, which keeps the shown order and the playing queue in
 * step. Binds that carry a payload refresh only the selection highlight, while plain binds fill
 * the whole row.
 */
package com.prisario.music.model.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import video.player.hd.videoplayer.R;

class QueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    final QueueOverlay owner;
    private LayoutInflater inflater;
    private List items;

    public QueueAdapter(QueueOverlay owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override
    public void onItemMove(int from, int to) {
        // Indexes outside the list are ignored, so a stale drag position changes neither list.
        if (from > -1 && from < getItemCount() && to > -1 && to < getItemCount()) {
            Collections.swap(items, from, to);
            AudioController.getInstance().moveItem(from, to);
        }
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return MediaUtils.sizeOf(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_video_overlay_queue_item, parent, false);
        return new QueueViewHolder(owner, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueViewHolder holder1 = (QueueViewHolder) holder;
        MediaItem item = (MediaItem) items.get(position);
        holder1.bind(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        QueueViewHolder viewHolder = (QueueViewHolder) holder;
        // A non-empty payload, such as the one the overlay's track-change handler sends, repaints
        // only the selection. Otherwise the base adapter falls back to the two-argument full bind.
        if (MediaUtils.sizeOf(payloads) > 0) {
            viewHolder.updateSelection();
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }
}
