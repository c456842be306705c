package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for MediaSet; it builds each set with the parcel constructor and makes typed
 * arrays.
 */
final class MediaSetCreator implements Parcelable.Creator {
	MediaSetCreator() {
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return new MediaSet(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new MediaSet[size];
	}
}
