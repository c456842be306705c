/*
 * Holds one search result: title, size, language code and name, format, encoding, service id and
 * download URL. It is filled from a search response and can be passed between Android components
 * as a Parcelable.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {

    /**
     * The Creator is a raw type; createFromParcel returns Object, so callers cast the result to
     * SubtitleInfo.
     */
    public static final Creator CREATOR = new SubtitleInfoCreator();

    /**
     * Also used as the file name when the subtitle is saved, so it decides where downloadFile
     * writes.
     */
    private String mTitle;
    /**
     * The byte size the service reported, parsed from its string form.
     */
    private long mSize;
    /**
     * A language code taken from the ISO639 field of the response.
     */
    private String mLanguage;
    private String mLanguageName;
    private String mFormat;
    /**
     * May be null; downloadFile then falls back to UTF-8 for decoding.
     */
    private String mEncoding;
    private String mId;
    private String mDownloadUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order without
     * the other scrambles the values.
     */
    protected SubtitleInfo(Parcel in) {
        mTitle = in.readString();
        mSize = in.readLong();
        mLanguage = in.readString();
        mLanguageName = in.readString();
        mFormat = in.readString();
        mEncoding = in.readString();
        mId = in.readString();
        mDownloadUrl = in.readString();
    }

    /**
     * Used by the response parser, which sets each field in turn.
     */
    public SubtitleInfo() {
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setTitle(String title) {
        mTitle =title;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public String getLanguageName() {
        return mLanguageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSize() {
        return mSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }


    public void setLanguageName(String languageName) {
        this.mLanguageName = languageName;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("SubtitleInfo{");
        stringBuilder.append("mTitle='").append(mTitle).append('\'');
        stringBuilder.append(", mSize=").append(mSize);
        stringBuilder.append(", mLanguage='").append(mLanguage).append('\'');
        stringBuilder.append(", mLanguageName='").append(mLanguageName).append('\'');
        stringBuilder.append(", mFormat='").append(mFormat).append('\'');
        stringBuilder.append(", mEncoding='").append(mEncoding).append('\'');
        stringBuilder.append(", mId='").append(mId).append('\'');
        stringBuilder.append(", mDownloadUrl='").append(mDownloadUrl).append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Field order must match the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeLong(mSize);
        dest.writeString(mLanguage);
        dest.writeString(mLanguageName);
        dest.writeString(mFormat);
        dest.writeString(mEncoding);
        dest.writeString(mId);
        dest.writeString(this.mDownloadUrl);
    }
}
