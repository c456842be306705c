/*
 * Adapter observer that calls MusicRecyclerView.updateEmptyState after a full change, an insertion
 * or a removal, whenever the item count may have changed. Range updates and moves keep the base
 * no-op behaviour.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.RecyclerView;

class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    
    final MusicRecyclerView recyclerView;
    
    EmptyStateObserver(MusicRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    
    @Override
    public void onChanged() {
        recyclerView.updateEmptyState();
    }
    
    @Override
    public void onItemRangeInserted(int positionStart,int itemCount) {
        recyclerView.updateEmptyState();
    }
    
    @Override
    public void onItemRangeRemoved(int positionStart,int itemCount) {
        recyclerView.updateEmptyState();
    }
    
}
