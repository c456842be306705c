/*
 * Public interface with no methods; ClipPlayer stores one and casts it to ActivityAudioEditor.
 */
package com.prisario.mediaplayer.soundclip;

public interface EditorCallback {
}
