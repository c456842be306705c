/*
 * Rebuilds SubtitleRequest objects from a Parcel and creates typed arrays of them for the
 * Parcelable machinery.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;

final class SubtitleRequestCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new SubtitleRequest(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SubtitleRequest[size];
    }
}
