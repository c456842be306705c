/*
 * Callback for matched pairs: target is the queue's stored item, source the supplied one.
 */
package com.prisario.mediaplayer.player.module;

public interface ItemPairAction {
    public void apply(Object target, Object source);
}
