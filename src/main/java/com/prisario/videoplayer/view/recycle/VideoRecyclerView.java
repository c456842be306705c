/*
 * Switches visibility between this list and a separate empty view according to the adapter's item
 * count. The same observer instance moves from the old adapter to the new one on each setAdapter,
 * and both setAdapter and setEmptyView recompute the visibility at once.
 */
package com.prisario.videoplayer.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class VideoRecyclerView extends RecyclerView {

    private View emptyView;
    /**
     * Held in a final field so the instance unregistered from an old adapter is exactly the one
     * registered on it.
     */
    private final AdapterDataObserver adapterDataObserver = new EmptyViewObserver(this);

    public VideoRecyclerView(Context context) {
        this(context, null, 0);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Package-private, so code in this package can call it; does nothing until both an empty view
     * and an adapter exist. With 0 items the empty view is VISIBLE and the list GONE; with 3 items
     * it is the reverse.
     */
    final void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
