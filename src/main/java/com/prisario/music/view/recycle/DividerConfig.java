/*
 * A marker interface with no methods, implemented by DefaultDividerConfig and held by
 * ConfigurableDividerBuilder.
 */
package com.prisario.music.view.recycle;

public interface DividerConfig {
}
