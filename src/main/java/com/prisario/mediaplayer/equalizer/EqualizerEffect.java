/*
 * Keeps one process-wide Equalizer. attachSession rebuilds it for each new audio session, and
 * apply, also called by EqualizerManager's setters, copies the current preset's five levels onto
 * the device's bands.
 */
package com.prisario.mediaplayer.equalizer;

import android.media.audiofx.Equalizer;

import com.lb.library.LogUtil;

/**
 * The platform Equalizer on the player's audio session, set to the current preset while the
 * equalizer is enabled.
 */
public class EqualizerEffect {
    private static Equalizer equalizer;

    /**
     * Moves the effect to a new audio session (the old one is released) and applies the settings.
     */
    public static synchronized void attachSession(int audioSessionId) {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        try {
            // If creation fails, equalizer stays null and apply is a no-op until the next session.
            equalizer = new Equalizer(0, audioSessionId);
        } catch (Exception e) {
            LogUtil.logException("EqualizerEffect", e);
        }
        apply();
    }

    static synchronized void apply() {
        if (equalizer == null) {
            return;
        }
        EqualizerManager manager = EqualizerManager.getInstance();
        try {
            // The device's supported level range; preset values outside it are clipped below.
            short[] range = equalizer.getBandLevelRange();
            Effect effect = manager.getCurrentEffect();
            for (int i = 0; i < Effect.BAND_COUNT; i++) {
                // getBand takes milliHertz, hence the ×1000. A result below 0 means no device band
                // covers that frequency, and that preset band is skipped.
                short band = equalizer.getBand(EqualizerBands.getCenterFrequency(i) * 1000);
                if (band >= 0) {
                    // For example, a device range of -1200..1200 turns a preset level of 1500 into
                    // 1200.
                    int level = Math.max(range[0], Math.min(range[1], effect.getBandLevel(i)));
                    equalizer.setBandLevel(band, (short) level);
                }
            }
            // Levels are always written, and only the enabled flag decides whether they are heard.
            equalizer.setEnabled(manager.isEqualizerEnabled());
        } catch (Exception e) {
            LogUtil.logException("EqualizerEffect", e);
        }
    }
}
