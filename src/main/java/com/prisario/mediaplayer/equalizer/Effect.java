/*
 * Holds one preset's id, name and band levels, and carries them through Parcels. The band array is
 * fixed at BAND_COUNT and every write is clamped, so reads never leave -1500..1500.
 */
package com.prisario.mediaplayer.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An equalizer preset: row of the equalizer table (_id, name, b1..b5). Band levels are in
 * millibels, -1500..1500, for the five bands of EqualizerBands. Ids 1..23 are the built-in
 * presets (1 Custom, 5 Normal); user presets have larger ids.
 */
public class Effect implements Parcelable {
    public static final int BAND_COUNT = 5;
    /**
     * A raw Creator, so createFromParcel returns Object.
     */
    public static final Creator CREATOR = new EffectCreator();

    private int id;
    private String name;
    /**
     * It is final and fixed in length, so copyFrom and readIntArray fill it in place and never
     * replace it.
     */
    private final int[] bandLevels = new int[BAND_COUNT];

    public Effect() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: id, name, bands.
     */
    protected Effect(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // readIntArray needs the parcel's array to have exactly BAND_COUNT entries.
        in.readIntArray(this.bandLevels);
    }

    /**
     * The "Normal" preset (id 5) as the database seeds it, for when no row can be read.
     */
    public static Effect createDefault() {
        Effect effect = new Effect();
        effect.id = 5;
        effect.name = "Normal";
        // Bands 1 to 3 stay 0, flat.
        effect.bandLevels[0] = 300;
        effect.bandLevels[4] = 300;
        return effect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Out-of-range bands read 0.
     */
    public int getBandLevel(int band) {
        return band >= 0 && band < BAND_COUNT ? bandLevels[band] : 0;
    }

    public void setBandLevel(int band, int level) {
        if (band >= 0 && band < BAND_COUNT) {
            // Out-of-range levels are clamped, so 2000 is stored as 1500. An invalid band index is
            // ignored.
            bandLevels[band] = Math.max(-1500, Math.min(1500, level));
        }
    }

    /**
     * Values are copied into this object's own array, so later edits to other do not reach it.
     */
    public void copyFrom(Effect other) {
        this.id = other.id;
        this.name = other.name;
        System.arraycopy(other.bandLevels, 0, this.bandLevels, 0, BAND_COUNT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeIntArray(this.bandLevels);
    }
}
