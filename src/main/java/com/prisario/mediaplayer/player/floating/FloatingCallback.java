/*
 * Declares no methods; FloatingTouchListener casts its holder to VideoFloatingHelper.
 */
package com.prisario.mediaplayer.player.floating;

public interface FloatingCallback {
}
