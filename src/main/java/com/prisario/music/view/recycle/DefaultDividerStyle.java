/*
 * An empty DividerStyle that each DividerBuilder gets as its initial style.
 */
package com.prisario.music.view.recycle;

class DefaultDividerStyle implements DividerStyle {
    DefaultDividerStyle(DividerBuilder dividerDocoration) {
    }
}
