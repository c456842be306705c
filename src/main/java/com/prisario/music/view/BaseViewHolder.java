/*
 * A plain view holder that only wraps the item view, giving BaseRecyclerAdapter one holder type to
 * work with.
 */
package com.prisario.music.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of the lists built on BaseRecyclerAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
