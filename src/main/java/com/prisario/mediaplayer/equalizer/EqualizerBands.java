/*
 * Maps the five band indexes used by Effect to fixed frequencies and to labels for the UI.
 */
package com.prisario.mediaplayer.equalizer;

/**
 * The five equalizer bands and their centre frequencies (those of the platform's 5-band
 * equalizer).
 */
public class EqualizerBands {
    private static final int[] CENTER_FREQUENCIES = {60, 230, 910, 3600, 14000};

    /**
     * Centre frequency of band in Hz.
     */
    public static int getCenterFrequency(int band) {
        // Out-of-range indexes are clamped, so -1 reads 60 Hz and 9 reads 14000 Hz.
        return CENTER_FREQUENCIES[Math.max(0, Math.min(CENTER_FREQUENCIES.length - 1, band))];
    }

    /**
     * "60Hz", "910Hz", "3.6kHz", "14kHz".
     */
    public static String getFrequencyText(int band) {
        int hz = getCenterFrequency(band);
        if (hz < 1000) {
            return hz + "Hz";
        }
        if (hz % 1000 == 0) {
            return (hz / 1000) + "kHz";
        }
        // Only one decimal is kept. For 3600: 3, then 600 / 100 = 6, giving "3.6kHz".
        return (hz / 1000) + "." + (hz % 1000) / 100 + "kHz";
    }
}
