/*
 * Pairs the file extensions a format claims with a factory for its decoder.
 */
package com.prisario.mediaplayer.soundclip;

/**
 * A file type the audio cutter can read and write, by extension.
 */
interface SoundFormat {
    String[] getSupportedExtensions();

    SoundDecoder createDecoder();
}
