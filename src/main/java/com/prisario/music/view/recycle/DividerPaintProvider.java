/*
 * Supplies a Paint for each item position and parent RecyclerView, the way DividerSizeProvider
 * supplies sizes.
 */
package com.prisario.music.view.recycle;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

public interface DividerPaintProvider {
    Paint getPaint(int position, RecyclerView parent);
}
