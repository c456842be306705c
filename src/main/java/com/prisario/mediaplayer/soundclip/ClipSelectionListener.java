/*
 * Declares a public listener interface in this package that has no methods.
 */
package com.prisario.mediaplayer.soundclip;

public interface ClipSelectionListener {

}
