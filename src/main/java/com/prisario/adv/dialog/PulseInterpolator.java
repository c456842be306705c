package com.prisario.adv.dialog;

import android.view.animation.Interpolator;

public class PulseInterpolator implements Interpolator {
    // Rises linearly to 1 in the first half, then falls back below 1 in the second half.
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return input / 0.5f;
        }
        // At input 1 this returns -0.5, so the curve ends below its start.
        return 1f + (input - 0.5f) / 0.5f * -1.5f;
    }
}
