/*
 * A callback through which a gift display page reports its outcome.
 */
package com.prisario.adv.listener;

/**
 * Events of a gift display page.
 */
public interface AdvListener {
    void onFailed(String message);

    void onDisplayed();

    void onClosed();
}
