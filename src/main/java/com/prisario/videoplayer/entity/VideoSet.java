/*
 * A Parcelable folder summary with an id, a name, a video count and a path. writeToParcel writes
 * these four fields in order and the Parcel constructor reads them back in the same order, so the
 * two must change together.
 */
package com.prisario.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSet implements Parcelable {

    private int id;
    private String name;
    private int videoCount;
    private String path;

    public VideoSet() {
    }

    /**
     * Reads id, name, videoCount and path in the order that writeToParcel writes them.
     */
    public VideoSet(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.videoCount = in.readInt();
        this.path = in.readString();
    }

    public static final Creator< VideoSet > CREATOR = new VideoSetCreator();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getPath() {
        return path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Shows all four fields, so logged sets can be told apart by id and path.
        sb.append("VideoSet [id=").append(id).append(", name=").append(name).append(", videoCount=").append(videoCount).append(", path=").append(path).append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor above.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(videoCount);
        dest.writeString(path);
    }
}
