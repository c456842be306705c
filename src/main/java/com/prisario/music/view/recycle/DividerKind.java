/*
 * Lists three divider kinds, DRAWABLE, PAINT and COLOR, with no further state or behavior.
 */
package com.prisario.music.view.recycle;

public enum  DividerKind {
    DRAWABLE,
    PAINT,
    COLOR
}
