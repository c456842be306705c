/*
 * Gives Effect's Parcelable.CREATOR its constructor and array factory.
 */
package com.prisario.mediaplayer.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Effect from a parcel for Parcelable.CREATOR.
 */
final class EffectCreator implements Parcelable.Creator {
    EffectCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new Effect(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns an untyped-at-compile-time array of Effect, as the raw Creator signature
        // requires.
        return new Effect[size];
    }
}
