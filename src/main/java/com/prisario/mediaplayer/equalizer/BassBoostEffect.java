/*
 * Holds one process-wide BassBoost and reapplies EqualizerManager's bass setting to it.
 * attachSession recreates it per session, and the manager's setter calls apply.
 */
package com.prisario.mediaplayer.equalizer;

import android.media.audiofx.BassBoost;

import com.lb.library.LogUtil;

/**
 * The platform BassBoost on the player's audio session: strength is the bass-boost fraction
 * (0..1000), active while the strength is above 0 (the knobs stay usable with the band equalizer off).
 */
public class BassBoostEffect {
    private static BassBoost bassBoost;

    public static synchronized void attachSession(int audioSessionId) {
        // The old effect is released before the new session's one is created, so only one exists
        // at a time.
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        try {
            // If creation fails, bassBoost stays null and apply does nothing until the next
            // session.
            bassBoost = new BassBoost(0, audioSessionId);
        } catch (Exception e) {
            LogUtil.logException("BassBoostEffect", e);
        }
        apply();
    }

    static synchronized void apply() {
        if (bassBoost == null) {
            return;
        }
        EqualizerManager manager = EqualizerManager.getInstance();
        try {
            // For example, a fraction of 0.25 becomes strength 250.
            short strength = (short) Math.round(manager.getBassBoost() * 1000f);
            // On devices without strength control the strength is not set, but the effect is still
            // switched on or off.
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setStrength(strength);
            }
            bassBoost.setEnabled(strength > 0);
        } catch (Exception e) {
            LogUtil.logException("BassBoostEffect", e);
        }
    }
}
