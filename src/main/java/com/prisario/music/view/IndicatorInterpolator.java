/*
 * Holds the CircleIndicator it was made for but computes only from the input, e.g. 0.25 maps to
 * 0.75.
 */
package com.prisario.music.view;

import android.view.animation.Interpolator;

/**
 * Runs an animator backwards: 1 - t, so the deselected dot plays the select animation in
 * reverse.
 */
class IndicatorInterpolator implements Interpolator {
    final CircleIndicator indicator;

    IndicatorInterpolator(CircleIndicator indicator, Object unused) {
        this.indicator = indicator;
    }

    @Override
    public float getInterpolation(float input) {
        return Math.abs(1.0f - input);
    }
}
