/*
 * A RecyclerView that trades places with a separate empty-state view: when both an adapter and an
 * empty view are set, exactly one of the two is visible, depending on whether the adapter has
 * items. setAdapter moves an observer from the old adapter to the new one and then re-evaluates,
 * and setEmptyView re-evaluates at once.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MusicRecyclerView extends RecyclerView {
    private View emptyView;

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final RecyclerView.AdapterDataObserver dataObserver = new EmptyStateObserver(this);

    final void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            // Zero items shows the empty view and sets the list to GONE; one or more items
            // reverses that.
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is read before super.setAdapter, because afterwards getAdapter returns
        // the new one.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }
}
