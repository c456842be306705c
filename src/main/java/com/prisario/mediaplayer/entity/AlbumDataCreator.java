package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AlbumData; it builds each object with AlbumData's parcel constructor and
 * makes typed arrays.
 */
final class AlbumDataCreator implements Parcelable.Creator {
	AlbumDataCreator() {
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return new AlbumData(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new AlbumData[size];
	}
}
