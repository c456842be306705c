/*
 * Fluent settings object for AdvManager, where each setter returns this so calls can be chained. A
 * shared static slot also holds the latest gift version, apart from any instance.
 */
package com.prisario.adv;

import com.prisario.adv.ad.AdStateListener;
import com.prisario.adv.listener.AdEventListener;
import com.prisario.appwall.model.GiftVersion;

/**
 * Settings of the ad facade, handed to AdvManager.init: which ad types load (type codes as in
 * AdmobIdGroup) and who hears the ad events and states.
 */
public class AdvConfig {
    private static GiftVersion giftVersion;
    /**
     * One flag for each type code from 0 to 7, all on by default.
     */
    private final boolean[] typeEnabled = {true, true, true, true, true, true, true, true};
    private AdEventListener eventListener;
    private AdStateListener stateListener;

    /** The last gift list version the gift service answered, or null. */
    public static void setGiftVersion(GiftVersion version) {
        // Static, so every AdvConfig and every caller see the same value.
        giftVersion = version;
    }

    public static GiftVersion getGiftVersion() {
        return giftVersion;
    }

    public AdvConfig setTypeEnabled(int type, boolean enabled) {
        if (type >= 0 && type < typeEnabled.length) {
            typeEnabled[type] = enabled;
        }
        return this;
    }

    /**
     * Codes outside 0 to 7 cannot be switched off: setTypeEnabled ignores them and this method
     * returns true, so isTypeEnabled(8) and isTypeEnabled(-1) are both true.
     */
    public boolean isTypeEnabled(int type) {
        return type < 0 || type >= typeEnabled.length || typeEnabled[type];
    }

    public AdEventListener getEventListener() {
        return eventListener;
    }

    public AdvConfig setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    public AdStateListener getStateListener() {
        return stateListener;
    }

    public AdvConfig setStateListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }
}
