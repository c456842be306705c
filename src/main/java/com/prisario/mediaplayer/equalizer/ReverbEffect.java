/*
 * Keeps one platform PresetReverb on the current audio session, shared by the whole class, and
 * sets it from the reverb value EqualizerManager holds. attachSession must be called for each new
 * session, and it ends by calling apply. apply re-reads the stored setting at any time and returns
 * at once while no reverb exists.
 */
package com.prisario.mediaplayer.equalizer;

import android.media.audiofx.PresetReverb;

import com.lb.library.LogUtil;

/**
 * The platform PresetReverb on the player's audio session. The reverb setting is the preset
 * (0 none, 1 small room .. 6 plate), active while a preset is chosen.
 */
public class ReverbEffect {
    private static PresetReverb reverb;

    public static synchronized void attachSession(int audioSessionId) {
        // Releases the previous session's effect before creating one for the new id. If creation
        // throws, reverb stays null and later apply calls do nothing.
        if (reverb != null) {
            reverb.release();
            reverb = null;
        }
        try {
            reverb = new PresetReverb(0, audioSessionId);
        } catch (Exception e) {
            LogUtil.logException("ReverbEffect", e);
        }
        apply();
    }

    static synchronized void apply() {
        if (reverb == null) {
            return;
        }
        EqualizerManager manager = EqualizerManager.getInstance();
        try {
            // Values above PRESET_PLATE are clamped to it, so a stored 9 becomes the plate preset.
            short preset = (short) Math.min(PresetReverb.PRESET_PLATE, manager.getReverb());
            reverb.setPreset(preset);
            reverb.setEnabled(preset != PresetReverb.PRESET_NONE);
        } catch (Exception e) {
            LogUtil.logException("ReverbEffect", e);
        }
    }
}
