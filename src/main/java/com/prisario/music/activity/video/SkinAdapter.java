/*
 * Adapter for the skin picker that shows one SkinItemHolder per ColorStyle in the list given at
 * construction; a null list shows no rows. Rows are inflated with the activity's own layout
 * inflater.
 */
package com.prisario.music.activity.video;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.theme.ColorStyle;

import video.player.hd.videoplayer.R;

class SkinAdapter extends RecyclerView.Adapter {
    private List items;

    final SkinActivity activity;

    SkinAdapter(SkinActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkinItemHolder viewHolder = (SkinItemHolder) holder;
        viewHolder.bind((ColorStyle) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkinItemHolder(activity, activity.getLayoutInflater().inflate(R.layout.layout_skin_item, parent, false));
    }
}
