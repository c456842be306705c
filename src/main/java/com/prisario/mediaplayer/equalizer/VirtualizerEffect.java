/*
 * Keeps one platform Virtualizer on the current audio session, shared by the whole class, and sets
 * its strength from EqualizerManager's virtualizer value. attachSession releases any earlier
 * effect, creates one for the new session and applies the stored value. apply returns at once
 * while no virtualizer could be created.
 */
package com.prisario.mediaplayer.equalizer;

import android.media.audiofx.Virtualizer;

import com.lb.library.LogUtil;

/**
 * The platform Virtualizer on the player's audio session: strength is the virtualizer fraction
 * (0..1000), active while the strength is above 0 (the knobs stay usable with the band equalizer off).
 */
public class VirtualizerEffect {
    private static Virtualizer virtualizer;

    public static synchronized void attachSession(int audioSessionId) {
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        try {
            virtualizer = new Virtualizer(0, audioSessionId);
        } catch (Exception e) {
            LogUtil.logException("VirtualizerEffect", e);
        }
        apply();
    }

    static synchronized void apply() {
        if (virtualizer == null) {
            return;
        }
        EqualizerManager manager = EqualizerManager.getInstance();
        try {
            // The stored fraction is scaled to the 0..1000 strength range, so 0.35 becomes 350.
            short strength = (short) Math.round(manager.getVirtualizer() * 1000f);
            // A device that cannot set the strength still gets the enable state, so the effect is
            // switched on or off by whether the scaled strength is above 0.
            if (virtualizer.getStrengthSupported()) {
                virtualizer.setStrength(strength);
            }
            virtualizer.setEnabled(strength > 0);
        } catch (Exception e) {
            LogUtil.logException("VirtualizerEffect", e);
        }
    }
}
