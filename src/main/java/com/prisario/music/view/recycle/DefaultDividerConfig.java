/*
 * An empty DividerConfig that ConfigurableDividerBuilder installs as its starting config.
 */
package com.prisario.music.view.recycle;

class DefaultDividerConfig implements DividerConfig {
    DefaultDividerConfig(ConfigurableDividerBuilder configurableDividerBuilder) {
    }
}
