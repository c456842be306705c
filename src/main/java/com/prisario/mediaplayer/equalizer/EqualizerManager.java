/*
 * Single process-wide store of the effect settings, loaded from preferences once on first use.
 * Each setter clamps its value, stores it when asked, then calls apply on the matching effect
 * class, which reads back through getInstance. Balance is sent straight to AudioController.
 * Without an application, defaults are used and nothing is saved.
 */
package com.prisario.mediaplayer.equalizer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ActivityLifecycleManager;
import com.prisario.mediaplayer.player.module.AudioController;

/**
 * Settings of the audio effects and their application to the player's session: the equalizer
 * preset (current effect, active while the equalizer is enabled), bass boost, virtualizer,
 * reverb, volume boost, and left/right balance. Fractions are 0..1. Setters with a save flag
 * store the value only when it is true; all settings are kept in the "equalizer" preferences.
 */
public class EqualizerManager {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile EqualizerManager instance;

    private final SharedPreferences prefs;
    /**
     * Shared by reference with getCurrentEffect callers and changed in place by copyFrom and band
     * edits.
     */
    private final Effect currentEffect = new Effect();
    private boolean equalizerEnabled;
    private float bassBoost;
    private float virtualizer;
    private int reverb;
    private boolean volumeBoostEnabled;
    private float volumeBoost;
    private boolean balanceEnabled;
    private float leftVolume;
    private float rightVolume;

    private EqualizerManager() {
        Application application = ActivityLifecycleManager.getInstance().getApplication();
        // With no application yet, prefs stays null and every save is skipped.
        prefs = application == null ? null : application.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        Effect effect = Effect.createDefault();
        if (prefs != null) {
            effect.setId(prefs.getInt("effect_id", effect.getId()));
            effect.setName(prefs.getString("effect_name", effect.getName()));
            for (int i = 0; i < Effect.BAND_COUNT; i++) {
                // Keys effect_b1..effect_b5 hold bands 0..4. Stored values pass through Effect's
                // clamp.
                effect.setBandLevel(i, prefs.getInt("effect_b" + (i + 1), effect.getBandLevel(i)));
            }
            equalizerEnabled = prefs.getBoolean("equalizer_enabled", false);
            bassBoost = prefs.getFloat("bass_boost", 0f);
            virtualizer = prefs.getFloat("virtualizer", 0f);
            reverb = prefs.getInt("reverb", 0);
            volumeBoostEnabled = prefs.getBoolean("volume_boost_enabled", false);
            volumeBoost = prefs.getFloat("volume_boost", 0f);
            balanceEnabled = prefs.getBoolean("balance_enabled", false);
            leftVolume = prefs.getFloat("left_volume", 1f);
            rightVolume = prefs.getFloat("right_volume", 1f);
        } else {
            // Full volume on both channels, matching the preference defaults above.
            leftVolume = 1f;
            rightVolume = 1f;
        }
        // Copied into the final field rather than assigned.
        currentEffect.copyFrom(effect);
    }

    public static EqualizerManager getInstance() {
        if (instance == null) {
            synchronized (EqualizerManager.class) {
                if (instance == null) {
                    instance = new EqualizerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps fractions in 0..1. For example, -0.2 becomes 0 and 1.3 becomes 1.
     */
    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private SharedPreferences.Editor edit() {
        return prefs == null ? null : prefs.edit();
    }

    /**
     * Writes id, name and all five bands together, so the stored preset is consistent.
     */
    private void saveEffect() {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putInt("effect_id", currentEffect.getId()).putString("effect_name", currentEffect.getName());
            for (int i = 0; i < Effect.BAND_COUNT; i++) {
                editor.putInt("effect_b" + (i + 1), currentEffect.getBandLevel(i));
            }
            editor.apply();
        }
    }

    /**
     * The preset in use. Band edits change it in place, so it can differ from its stored row.
     */
    public Effect getCurrentEffect() {
        return currentEffect;
    }

    public void setEffect(Effect effect, boolean save) {
        if (effect == null) {
            return;
        }
        // Only values are copied, so later changes to the argument do not affect the current
        // preset.
        currentEffect.copyFrom(effect);
        if (save) {
            saveEffect();
        }
        EqualizerEffect.apply();
    }

    /**
     * Sets one band from a bar fraction: 0 is -1500 mB, 0.5 is flat and 1 is +1500 mB.
     */
    public void setBandLevel(int band, float fraction) {
        // For example, 0.6 gives (0.1) × 3000 = 300 mB, and 1.2 is clamped to 1, giving 1500.
        currentEffect.setBandLevel(band, Math.round((clamp(fraction) - 0.5f) * 3000f));
        // Band edits are always saved, unlike the setters with a save flag.
        saveEffect();
        EqualizerEffect.apply();
    }

    public boolean isEqualizerEnabled() {
        return equalizerEnabled;
    }

    public void setEqualizerEnabled(boolean enabled, boolean save) {
        equalizerEnabled = enabled;
        if (save && edit() != null) {
            // Called with save false, for example while dragging, the value applies now but is
            // lost on restart.
            edit().putBoolean("equalizer_enabled", enabled).apply();
        }
        EqualizerEffect.apply();
    }

    public float getBassBoost() {
        return bassBoost;
    }

    public void setBassBoost(float fraction, boolean save) {
        bassBoost = clamp(fraction);
        if (save && edit() != null) {
            edit().putFloat("bass_boost", bassBoost).apply();
        }
        BassBoostEffect.apply();
    }

    public float getVirtualizer() {
        return virtualizer;
    }

    public void setVirtualizer(float fraction, boolean save) {
        virtualizer = clamp(fraction);
        if (save && edit() != null) {
            edit().putFloat("virtualizer", virtualizer).apply();
        }
        VirtualizerEffect.apply();
    }

    /**
     * Index in the reverb list (R.array.equize_reverb); 0 is none, 1..6 the PresetReverb presets.
     */
    public int getReverb() {
        return reverb;
    }

    public void setReverb(int position, boolean save) {
        // Negative positions become 0. There is no upper limit here.
        reverb = Math.max(0, position);
        if (save && edit() != null) {
            edit().putInt("reverb", reverb).apply();
        }
        ReverbEffect.apply();
    }

    public boolean isVolumeBoostEnabled() {
        return volumeBoostEnabled;
    }

    public void setVolumeBoostEnabled(boolean enabled, boolean save) {
        volumeBoostEnabled = enabled;
        if (save && edit() != null) {
            edit().putBoolean("volume_boost_enabled", enabled).apply();
        }
        LoudnessEffect.apply();
    }

    public float getVolumeBoost() {
        return volumeBoost;
    }

    public void setVolumeBoost(float fraction, boolean save) {
        volumeBoost = clamp(fraction);
        if (save && edit() != null) {
            edit().putFloat("volume_boost", volumeBoost).apply();
        }
        LoudnessEffect.apply();
    }

    public boolean isBalanceEnabled() {
        return balanceEnabled;
    }

    public void setBalanceEnabled(boolean enabled, boolean save) {
        balanceEnabled = enabled;
        if (save && edit() != null) {
            edit().putBoolean("balance_enabled", enabled).apply();
        }
        applyBalance();
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public void setLeftVolume(float fraction) {
        leftVolume = clamp(fraction);
        // Channel volumes are always saved, with no save flag.
        if (edit() != null) {
            edit().putFloat("left_volume", leftVolume).apply();
        }
        applyBalance();
    }

    public float getRightVolume() {
        return rightVolume;
    }

    public void setRightVolume(float fraction) {
        rightVolume = clamp(fraction);
        if (edit() != null) {
            edit().putFloat("right_volume", rightVolume).apply();
        }
        applyBalance();
    }

    /**
     * The channel volumes go to the player; without balance both channels are full.
     */
    private void applyBalance() {
        if (balanceEnabled) {
            // Balance changes go straight to the player's stereo volume rather than through an
            // audio effect.
            AudioController.getInstance().setStereoVolume(leftVolume, rightVolume);
        } else {
            AudioController.getInstance().setStereoVolume(1f, 1f);
        }
    }
}
