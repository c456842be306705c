/*
 * Returns 1 + (t − 1)^5, rising fast then flattening: 0.2 gives 0.67232.
 */
package com.prisario.music.view.viewpager;

import android.view.animation.Interpolator;

final class ScrollInterpolator implements Interpolator {
	public float getInterpolation(float input) {
		float f = input - 1.0F;
		return 1.0F + (f * f * f * f * f);
	}
}
