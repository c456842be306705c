/*
 * Collects divider settings in package-private fields, starting with DefaultDividerStyle; setColor
 * and setSize each replace the current color or size provider and return the same builder, so
 * calls can be chained.
 */
package com.prisario.music.view.recycle;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class DividerBuilder {
    Context context;
    DividerPaintProvider paintProvider;
    DividerColor dividerColor;
    DividerSizeProvider sizeProvider;
    DividerStyle style = new DefaultDividerStyle(this);
    DividerDrawable drawable;

    boolean skipFirst = false;
    boolean skipLast = false;

    public DividerBuilder(Context context) {
        this.context = context;
        context.getResources();
    }

    public DividerBuilder setColor(int colorId) {
        // Takes a color resource id and resolves it against the stored context, so the provider
        // holds a final color int.
        int color = ContextCompat.getColor(context, colorId);
        this.dividerColor = new ColorDividerColor(this, color);
        return this;
    }

    public DividerBuilder setSize(int size) {
        this.sizeProvider = new FixedDividerSize(this, size);
        return this;
    }
}
