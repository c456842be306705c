/*
 * Holds one Drawable, fixed at construction, behind the DividerDrawable interface so callers can
 * pass it around.
 */
package com.prisario.music.view.recycle;

import android.graphics.drawable.Drawable;

class DrawableDivider implements DividerDrawable {
    final Drawable drawable;

    DrawableDivider(DividerItemDecoration dividerDocoration, Drawable drawable) {
        this.drawable = drawable;
    }
}
