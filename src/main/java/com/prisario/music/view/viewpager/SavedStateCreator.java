package com.prisario.music.view.viewpager;

import android.os.Parcel;

final class SavedStateCreator implements b.g.e.c_2 {
	/**
	 * Reads the state with the class loader passed in.
	 */
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		return new LoopViewPager.SavedState(in, loader);
	}

	public Object[] newArray(int size) {
		return new LoopViewPager.SavedState[size];
	}
}
