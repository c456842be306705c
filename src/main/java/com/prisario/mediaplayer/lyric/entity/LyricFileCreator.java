/*
 * Creates LyricFile instances for its CREATOR, rebuilding each one from a Parcel and allocating
 * typed arrays.
 */
package com.prisario.mediaplayer.lyric.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LyricFileCreator implements Parcelable.Creator<LyricFile>
{

    public LyricFile createFromParcel(Parcel source)
    {
        return new LyricFile(source);
    }

    public LyricFile[] newArray(int size)
    {
        return new LyricFile[size];
    }
}
