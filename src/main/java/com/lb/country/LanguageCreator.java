/*
 * Rebuilds Language objects from a Parcel for Language.CREATOR and allocates typed Language
 * arrays.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

final class LanguageCreator implements Parcelable.Creator {
	LanguageCreator() {
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return new Language(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new Language[size];
	}
}
