/*
 * A Parcelable record of one video: its id, path, name, source type, size, dates, resolution,
 * bucket, dimensions and rotation. The parcel constructor and writeToParcel go through the
 * thirteen fields in one fixed order. equals and hashCode use only id and bucketId, plus a null
 * check on bucketName.
 */
package com.prisario.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    private int id;
    private String path;
    private String name;
    private int sourceType;
    private long size;
    private long dateAdded;
    private long dateModified;
    private long resolution;
    private String bucketName;
    private int bucketId;
    private int width;
    private int height;
    private int rotation;

    public Video() {
    }

    /**
     * Reads in writeToParcel's order: id, name, sourceType, size, path, resolution, dateAdded,
     * bucketId, bucketName, width, height, dateModified, rotation. Any field added to one must be
     * added to the other at the same position.
     */
    public Video(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sourceType = in.readInt();
        this.size = in.readLong();
        this.path = in.readString();
        this.resolution = in.readLong();
        this.dateAdded = in.readLong();
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.dateModified = in.readLong();
        this.rotation = in.readInt();
    }

    public static final Creator< Video > CREATOR = new VideoCreator();

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResolution(long resolution) {
        this.resolution = resolution;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Needs the exact class, so an instance of a subclass never equals a Video.
        if (Video.class != o.getClass()) {
            return false;
        }
        Video other = (Video) o;
        if (this.bucketId != other.bucketId) {
            return false;
        }
        // Returns false when this has no bucketName but the other does. Otherwise names are not
        // compared, so two videos with id 7 and bucketId 3 but bucket names "a" and "b" are equal.
        if (this.bucketName == null && other.bucketName != null) {
            return false;
        }
        return this.id == other.id;
    }

    @Override
    public int hashCode() {
        // Uses id and bucketId, which equals compares, so equal videos hash alike; for example id
        // 2 and bucketId 5 give 31*2+5 = 67.
        return 31 * id + bucketId;
    }

    public int getId() {
        return id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getRotation() {
        return rotation;
    }

    public long getResolution() {
        return resolution;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Leaves out sourceType, the dates, bucketId and rotation.
        sb.append("Video [id=").append(id).append(", name=").append(name).append(", width=").append(width).append(", height=").append(height).append(", resolution=").append(resolution).append(", size=").
                append(size).append(", bucketName=").append(bucketName).append(", path=").append(path).append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor above.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sourceType);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeLong(resolution);
        dest.writeLong(dateAdded);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(dateModified);
        dest.writeInt(rotation);
    }
}
