/*
 * Returns the size given to DividerBuilder.setSize for every position and parent; for example,
 * setSize(4) gives 4 everywhere.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.RecyclerView;

class FixedDividerSize implements DividerSizeProvider {
    final int size;

    FixedDividerSize(DividerBuilder dividerDocoration, int size) {
        this.size = size;
    }

    @Override
    public int getSize(int position, RecyclerView parent) {
        return size;
    }
}
