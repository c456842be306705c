package com.prisario.adv.dialog;

import android.view.animation.Interpolator;

class RateDialogInterpolator implements Interpolator {
    final RateDialog rateDialog;

    RateDialogInterpolator(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    // Dips from 1 to 0.5 in the first half and climbs back to 1 in the second half.
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            // Starts at 1, so the emoji's 0-to-1 scale begins full size, shrinks to half, then
            // returns.
            return 1f + (input - 0f) / 0.5f * -0.5f;
        }
        return 0.5f + (input - 0.5f) / 0.5f * 0.5f;
    }
}
