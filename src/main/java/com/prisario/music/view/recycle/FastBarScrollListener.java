/*
 * Recomputes the fast bar's state on each scroll: the total scroll range, the thumb's offset and
 * the section title. It then calls scheduleFadeOut to decide whether the bar should show.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class FastBarScrollListener extends RecyclerView.OnScrollListener {
    final FastBarRecyclerView recyclerView;

    FastBarScrollListener(FastBarRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The method parameter shadows the field, so all state is written through
        // this.recyclerView.
        this.recyclerView.scrollRange = this.recyclerView.computeVerticalScrollRange();
        float scroll = this.recyclerView.computeVerticalScrollOffset();
        if (this.recyclerView.reversed) {
            // The offset scales linearly with the scroll: viewHeight 1000, thumbLength 100,
            // scrollRange 3000 and offset 1000 give 1000 × 900 / 2000 = 450, or 375 when reversed
            // with bottomHeight 150. This is float division, so a range equal to the height yields
            // NaN or Infinity instead of throwing.
            this.recyclerView.thumbOffset = (scroll * ((float) (this.recyclerView.viewHeight - this.recyclerView.thumbLength - this.recyclerView.bottomHeight))) / (this.recyclerView.scrollRange - ((float) this.recyclerView.viewHeight));
        } else {
            this.recyclerView.thumbOffset = (scroll * ((float) (this.recyclerView.viewHeight - this.recyclerView.thumbLength))) / (this.recyclerView.scrollRange - ((float) this.recyclerView.viewHeight));
        }
        if (this.recyclerView.sectionAdapter != null) {
            // The cast requires a LinearLayoutManager; when no item is completely visible, the
            // finder's NO_POSITION (-1) is passed on unchanged.
            this.recyclerView.sectionText = this.recyclerView.sectionAdapter.getSectionTitle(((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        }
        FastBarRecyclerView.scheduleFadeOut(this.recyclerView);
    }
}
