/*
 * A marker interface with no methods; DrawableDivider implements it to carry a Drawable.
 */
package com.prisario.music.view.recycle;

public interface DividerDrawable {
}
