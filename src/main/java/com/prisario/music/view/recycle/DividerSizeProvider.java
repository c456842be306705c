/*
 * Supplies an int size for each item position; FixedDividerSize and DefaultDividerSize implement
 * it.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.RecyclerView;

public interface DividerSizeProvider {
    int getSize(int position, RecyclerView parent);
}
