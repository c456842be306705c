/*
 * Rebuilds SubtitleInfo objects from a Parcel and creates typed arrays of them for the Parcelable
 * machinery.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;

final class SubtitleInfoCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return new SubtitleInfo(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return new SubtitleInfo[size];
    }
}
