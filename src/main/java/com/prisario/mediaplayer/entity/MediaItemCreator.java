/*
 * Parcelable creator for MediaItem; it builds each item with the parcel constructor and makes
 * typed arrays.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaItemCreator implements Parcelable.Creator {
	MediaItemCreator() {
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return new MediaItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new MediaItem[size];
	}
}
