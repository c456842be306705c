/*
 * Keeps one process-wide LoudnessEnhancer. attachSession recreates it for each audio session, and
 * apply, also called by EqualizerManager's volume-boost setters, turns the boost fraction into a
 * target gain.
 */
package com.prisario.mediaplayer.equalizer;

import android.media.audiofx.LoudnessEnhancer;

import com.lb.library.LogUtil;

/**
 * The platform LoudnessEnhancer on the player's audio session, the volume boost: the boost
 * fraction gives a gain of up to 20 dB (2000 mB), active while volume boost is enabled.
 */
public class LoudnessEffect {
    private static final int MAX_GAIN_MB = 2000;
    private static LoudnessEnhancer enhancer;

    public static synchronized void attachSession(int audioSessionId) {
        if (enhancer != null) {
            // The previous session's enhancer is released before a new one is created.
            enhancer.release();
            enhancer = null;
        }
        try {
            // If creation fails, enhancer stays null and apply does nothing until the next
            // session.
            enhancer = new LoudnessEnhancer(audioSessionId);
        } catch (Exception e) {
            LogUtil.logException("LoudnessEffect", e);
        }
        apply();
    }

    static synchronized void apply() {
        if (enhancer == null) {
            return;
        }
        EqualizerManager manager = EqualizerManager.getInstance();
        try {
            // For example, a boost of 0.5 gives 1000 mB, and 1 gives 2000 mB.
            int gain = Math.round(manager.getVolumeBoost() * MAX_GAIN_MB);
            // The gain is set even when the boost is off.
            enhancer.setTargetGain(gain);
            // A zero gain keeps the effect off even with boost enabled.
            enhancer.setEnabled(manager.isVolumeBoostEnabled() && gain > 0);
        } catch (Exception e) {
            LogUtil.logException("LoudnessEffect", e);
        }
    }
}
