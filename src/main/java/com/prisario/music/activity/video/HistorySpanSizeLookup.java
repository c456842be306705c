/*
 * Span size lookup for the history grid. The result depends only on the adapter's current view
 * type and never on position, so all rows share one layout. For example, with a span count of 3
 * and any other type, each item fills one of three columns.
 */
package com.prisario.music.activity.video;

import androidx.recyclerview.widget.GridLayoutManager;

class HistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HistoryVideoActivity activity;

    HistorySpanSizeLookup(HistoryVideoActivity activityVideoHistory) {
        activity = activityVideoHistory;
    }

    @Override
    public int getSpanSize(int position) {
        // View types 6 and 7 take the full row
        if (activity.adapter.viewType != 6) {
            return (activity.adapter.viewType == 7) ? activity.layoutManager.getSpanCount() : 1;
        } else {
            return activity.layoutManager.getSpanCount();
        }
    }
}
