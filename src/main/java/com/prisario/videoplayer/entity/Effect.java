/*
 * A Parcelable effect made of a type, a name and an array of int values (five when built with the
 * default constructor). The parcel constructor reads type, name and array in the same order that
 * writeToParcel writes them.
 */
package com.prisario.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Effect implements Parcelable {

    private int type;
    private String name;
    /**
     * Its length comes from the parcel when the effect is unpacked, and is 5 otherwise.
     */
    private final int[] values;

    public Effect() {
        values = new int[5];
    }

    protected Effect(Parcel in) {
        type = in.readInt();
        name = in.readString();
        values = in.createIntArray();
    }

    public static final Creator<Effect> CREATOR = new EffectCreator();

    public int getValue(int index) {
        // Indices 5 and above read as 0; for example getValue(7) returns 0.
        if (index < 5) {
            return values[index];
        }
        return 0;
    }

    public void setValue(int index, int value) {
        // Writes past the array's length are ignored.
        if (index < values.length) {
            values[index] = value;
        }
    }

    /**
     * Hands out the internal array itself, so writes into it change this effect.
     */
    public int[] getValues() {
        return values;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeIntArray(values);
    }
}
