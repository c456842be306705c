/*
 * A marker interface with no methods; ColorDividerColor carries a resolved color through it.
 */
package com.prisario.music.view.recycle;

public interface DividerColor {
}
