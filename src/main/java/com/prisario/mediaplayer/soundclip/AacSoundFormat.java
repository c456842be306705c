/*
 * Offers the "aac" and "m4a" extensions and builds a fresh AacDecoder for every createDecoder
 * call.
 */
package com.prisario.mediaplayer.soundclip;

final class AacSoundFormat implements SoundFormat {

    @Override
    public String[] getSupportedExtensions() {
        return new String[] {"aac", "m4a"};
    }

    @Override
    public SoundDecoder createDecoder() {
        return new AacDecoder();
    }
}
