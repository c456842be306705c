/*
 * Parcelable record of a file system entry: name, absolute path and parent path taken from a File,
 * plus an index and a count that callers set. Equality depends on path alone. The fields travel
 * through a Parcel in one fixed order that writeToParcel and the Parcel constructor must keep in
 * step, and copyFrom overwrites every field from another instance.
 */
package com.prisario.mediaplayer.lyric.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.CommonUtil;

import java.io.File;

public class LyricFile implements Parcelable
{
    /**
     * The creator rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<LyricFile> CREATOR = new LyricFileCreator();
    private String name, path, parentPath;
    private boolean directory;
    private int index;
    private int count;

    public LyricFile()
    {

    }

    /**
     * A relative path is resolved against the working directory by getAbsolutePath; parentPath is
     * null when the path has no parent.
     */
    public LyricFile(String filePath)
    {
        this(new File(filePath));
    }

    /**
     * isDirectory is read from the file system once, here; index and count stay 0 until set.
     */
    public LyricFile(File file)
    {
        this.name = file.getName();
        this.parentPath = file.getParent();
        this.path = file.getAbsolutePath();
        this.directory = file.isDirectory();
    }


    public int getIndex()
    {
        return index;
    }

    public String getParentPath()
    {
        return parentPath;
    }

    public String getPath()
    {
        return path;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getCount()
    {
        return count;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Only path is compared, so entries differing in name, index or count are still equal.
        if (!(o instanceof LyricFile)) return false;
        LyricFile file = (LyricFile) o;
        return CommonUtil.objectEquals(path, file.path);
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setDirectory(boolean isDirectory)
    {
        this.directory = isDirectory;
    }

    public void setParentPath(String parentPath)
    {
        this.parentPath = parentPath;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * The write order here must match the read order in the Parcel constructor, or every later
     * field is read as the wrong one.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.parentPath);
        dest.writeByte((byte) (this.directory ? 1 : 0));
        dest.writeInt(this.index);
        dest.writeInt(this.count);
    }

    protected LyricFile(Parcel in)
    {
        this.name = in.readString();
        this.path = in.readString();
        this.parentPath = in.readString();
        // The flag travels as one byte: 1 for a directory, 0 otherwise.
        this.directory = in.readByte() != 0;
        this.index = in.readInt();
        this.count = in.readInt();
    }

    /**
     * Copies every field, including index and count; newFile must not be null.
     */
    public void copyFrom(LyricFile newFile)
    {
        this.name = newFile.name;
        this.directory = newFile.directory;
        this.parentPath = newFile.parentPath;
        this.path = newFile.path;
        this.index = newFile.index;
        this.count = newFile.count;
    }
}
