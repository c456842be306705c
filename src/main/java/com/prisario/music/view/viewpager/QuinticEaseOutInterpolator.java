/*
 * Returns (t − 1)^5 + 1: 0 gives 0, 0.5 gives 0.96875 and 1 gives 1, so motion starts fast and
 * settles.
 */
package com.prisario.music.view.viewpager;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		float f = input - 1.0F;
        return f * f * f * f * f + 1.0F;
	}
}
