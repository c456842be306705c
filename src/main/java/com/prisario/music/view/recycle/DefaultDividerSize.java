/*
 * Supplies a divider size of 2 for every position and parent, ignoring both arguments.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.RecyclerView;

class DefaultDividerSize implements DividerSizeProvider {
    DefaultDividerSize(DividerItemDecoration dividerDocoration) {
    }

    @Override
    public int getSize(int position, RecyclerView parent) {
        return 2;
    }
}
