/*
 * A callback through which the ad flow reports each of its steps to statistics.
 */
package com.prisario.adv.listener;

/**
 * Receives the ad flow's events for statistics: the ad key and what happened ("request",
 * "show", "fallback").
 */
public interface AdEventListener {
    void onAdEvent(String adKey, String event);
}
