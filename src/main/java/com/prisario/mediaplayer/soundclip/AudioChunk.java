/*
 * Pairs a byte array with an int size in public fields; it is built with an AacDecoder argument.
 */
package com.prisario.mediaplayer.soundclip;

class AudioChunk {
    public int size;
    public byte[] data;

    AudioChunk(AacDecoder decoder) {
    }
}
