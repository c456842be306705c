/*
 * Forwards whole-data changes and inserted and removed ranges to
 * VideoFastBarRecyclerView.onAdapterDataChanged, dropping the position and count; range-change and
 * move callbacks keep AdapterDataObserver's empty defaults.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.RecyclerView;

class VideoFastBarDataObserver extends RecyclerView.AdapterDataObserver {
    final VideoFastBarRecyclerView recyclerView;

    VideoFastBarDataObserver(VideoFastBarRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        VideoFastBarRecyclerView.onAdapterDataChanged(recyclerView);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        VideoFastBarRecyclerView.onAdapterDataChanged(recyclerView);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        VideoFastBarRecyclerView.onAdapterDataChanged(recyclerView);
    }
}
