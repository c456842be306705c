/*
 * Parcel creator callbacks that rebuild LoopViewPager.SavedState from a Parcel with the given
 * class loader and allocate typed arrays of it.
 */
package com.prisario.music.view.viewpager;

import android.os.Parcel;

final class SavedStateCreator implements androidx.core.os.ParcelableCompatCreatorCallbacks {
	SavedStateCreator() {
	}

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		return new LoopViewPager.SavedState(in, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return new LoopViewPager.SavedState[size];
	}
}
