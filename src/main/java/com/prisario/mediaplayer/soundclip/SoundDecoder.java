/*
 * Picks a decoder for a sound file from a fixed table of formats, by the file's lower-cased
 * extension. The decoder reads the whole file and is handed back only if it found frames. Callers
 * then read the frame gains and timing, and can write a range of frames back out through saveTo.
 */
package com.prisario.mediaplayer.soundclip;

import com.lb.library.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * A sound file read as a sequence of frames, for the audio cutter: the gain of each frame draws
 * the waveform, and saveTo writes a run of frames to a new file of the same type.
 */
public abstract class SoundDecoder {
    /**
     * Searched in order. The first format that claims the extension decides the result, even when
     * its read fails.
     */
    private static final SoundFormat[] FORMATS = {new AacSoundFormat()};

    /**
     * Reads the file with the decoder of its extension; null when the type is not supported or
     * the file cannot be read.
     */
    public static SoundDecoder decode(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Locale.US keeps the case folding independent of the device language, so an upper-case
        // extension still matches.
        String name = file.getName().toLowerCase(Locale.US);
        for (SoundFormat format : FORMATS) {
            for (String extension : format.getSupportedExtensions()) {
                if (name.endsWith("." + extension)) {
                    SoundDecoder decoder = format.createDecoder();
                    try {
                        decoder.read(file);
                        // A file that reads without error but yields no frames also counts as
                        // unsupported, so callers get null rather than an empty decoder.
                        return decoder.getFrameCount() > 0 ? decoder : null;
                    } catch (Exception e) {
                        // Any failure, runtime errors included, is logged and turned into null; no
                        // other format is tried.
                        LogUtil.logException("SoundDecoder", e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    protected abstract void read(File file) throws IOException;

    public abstract int getFrameCount();

    /**
     * One loudness value per frame (RMS of the frame's PCM, 0..255).
     */
    public abstract int[] getFrameGains();

    public abstract int getSamplesPerFrame();

    public abstract int getSampleRate();

    /**
     * Writes numFrames frames from startFrame to file.
     */
    public abstract void saveTo(File file, int startFrame, int numFrames) throws IOException;
}
