/*
 * Turns a byte spectrum into band magnitudes under the object's lock: updateSpectrum fills bands
 * from pairs of bytes and reuses the array while its size holds, and getBands returns that same
 * array, or null after input shorter than four bytes.
 */
package com.prisario.mediaplayer.equalizer;

public class SpectrumAnalyzer
{
    private final float[] levels = new float[3];

    private float[] bands;

    public synchronized void updateSpectrum(byte[] source)
    {
        if (source == null || source.length < 4)
        {
            bands = null;
            return;
        }
        // Eight bytes give size 5, and bands 1 to 3 come from the byte pairs (2,3), (4,5) and
        // (6,7).
        int size = source.length / 2 + 1;
        if (bands == null || bands.length != size)
        {
            bands = new float[size];
        }
        bands[0] = Math.max(0, source[0] / 128f);
        for (int a = 1; a < size - 1; a++)
        {
            bands[a] = (float) Math.sqrt(source[2 * a] * source[2 * a] + source[2 * a + 1] * source[2 * a + 1]) / 181.02f;
        }

        for (int a = 0; a < levels.length; a++)
        {
            levels[a] = a + 2 + 1 < bands.length ? Math.min(1, bands[a + 2 + 1] * 1.2f) : 0;
        }
    }

    public synchronized float[] getBands()
    {
        return bands;
    }
}
