/*
 * A marker interface with no methods; DividerBuilder starts out holding a DefaultDividerStyle.
 */
package com.prisario.music.view.recycle;

public interface DividerStyle {
}
