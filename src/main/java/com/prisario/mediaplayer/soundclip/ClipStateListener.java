/*
 * Declares a public interface in this package with no methods and no constants.
 */
package com.prisario.mediaplayer.soundclip;

public interface ClipStateListener {

	
}
