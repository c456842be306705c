/*
 * A FastBarRecyclerView that keeps one data observer attached to whichever adapter is current,
 * moving it off the old adapter before passing the new one to the parent's setAdapter.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class VideoFastBarRecyclerView extends FastBarRecyclerView {
    private final RecyclerView.AdapterDataObserver dataObserver = new VideoFastBarDataObserver(this);

    public VideoFastBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFastBarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Read before super.setAdapter, because afterwards getAdapter returns the new adapter and
        // the old one would keep the observer.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Returns at once for a non-null view; a null argument reaches throw null, which raises a
     * NullPointerException.
     */
    static void onAdapterDataChanged(VideoFastBarRecyclerView videoFastBarRecyclerView) {
        if (videoFastBarRecyclerView != null) {
            return;
        }
        throw null;
    }
}
