/*
 * Callback that is given the single gift entity that changed.
 */
package com.prisario.appwall.listener;

import com.prisario.appwall.GiftEntity;

/**
 * Called on the main thread when one gift changes.
 */
public interface GiftChangeListener {
    void onGiftChanged(GiftEntity entity);
}
