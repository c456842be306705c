/*
 * Holds one resolved color int, fixed at construction, as a DividerColor.
 */
package com.prisario.music.view.recycle;

class ColorDividerColor implements DividerColor {
    final int color;

    ColorDividerColor(DividerBuilder dividerDocoration, int color) {
        this.color = color;
    }
}
