/*
 * Parcelable collection record such as an album, artist, folder or playlist, identified by type
 * and id. Equality uses type and id, plus name or description for some negative ids, and hashCode
 * is derived from the same two fields. The parcel constructor reads fields in writeToParcel's
 * order; the selected flag is not parcelled.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.CommonUtil;

import app.text.StringUtils;

public class MediaSet implements Parcelable {
	public static final Creator CREATOR = new MediaSetCreator();

	private int id;
	private String name;
	private String description;
	private int musicCount;
	private int albumCount;
	private long albumId;
	private String albumNetPath;
	private int sort;
	private long date;
	private int year;
	private int type;
	private boolean selected;

	public MediaSet() {
		// A new set starts with id -1, empty name, type 0 and not selected.
		this.id = -1;
		this.name = "";
		this.type = 0;
		this.selected = false;
	}

	public MediaSet(int id) {
		this.id = -1;
		this.name = "";
		this.type = 0;
		this.selected = false;
		// The other constructors first set the same defaults as the no-arg one and then overwrite
		// the id and any other field they receive.
		this.id = id;
	}

	protected MediaSet(Parcel in) {
		this.id = -1;
		this.name = "";
		this.type = 0;
		this.selected = false;
		// Order must match writeToParcel; selected is not read, so an unparcelled set is not
		// selected.
		this.id = in.readInt();
		this.name = in.readString();
		this.description = in.readString();
		this.musicCount = in.readInt();
		this.albumCount = in.readInt();
		this.albumId = in.readLong();
		this.albumNetPath = in.readString();
		this.sort = in.readInt();
		this.date = in.readLong();
		this.year = in.readInt();
		this.type = in.readInt();
	}

	public MediaSet(int id, String name, int count) {
		this.id = -1;
		this.name = "";
		this.type = 0;
		this.selected = false;
		this.id = id;
		this.name = name;
		this.musicCount = count;
		// Only id, name and music count are set; the other counts, album fields, sort, date and
		// year stay zero or null.
		this.description = null;
	}

	public int getAlbumCount() {
		return this.albumCount;
	}

	public long getAlbumId() {
		return this.albumId;
	}

	public String getAlbumNetPath() {
		return this.albumNetPath;
	}

	public long getDate() {
		return this.date;
	}

	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return this.description;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (MediaSet.class != obj.getClass()) {
			return false;
		}
		MediaSet data = (MediaSet) obj;
		// Type and id must match first.
		if (this.type != data.type) {
			return false;
		}
		int i = this.id;
		if (i != data.id) {
			return false;
		}
		// For ids -4, -6 and -8 the name must also match, so two sets with id -6 and different
		// names differ.
		if (i == -4 || i == -6 || i == -8) {
			return CommonUtil.objectEquals(this.name, data.name);
		}
		// Id -5 needs name and description to match; any other id is equal on type and id alone,
		// e.g. two sets of type 0 with id 3 and different names are equal.
		if (i != -5 || (CommonUtil.objectEquals(this.name, data.name) && CommonUtil.objectEquals(this.description, data.description))) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		// Uses only type and id, which every equal pair shares, e.g. type 1 with id -4 gives 27.
		return (this.type * 31) + this.id;
	}

	public int getId() {
		return this.id;
	}

	public int getMusicCount() {
		return this.musicCount;
	}

	public String getName() {
		return this.name;
	}

	public int getSort() {
		return this.sort;
	}

	public int getYear() {
		return this.year;
	}

	public int getType() {
		return this.type;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setAlbumNetPath(String albumNetPath) {
		this.albumNetPath = albumNetPath;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMusicCount(int count) {
		this.musicCount = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String toString() {
		StringBuilder buf = StringUtils.newStringBuilder("MediaSet{id=");
		buf.append(this.id);
		buf.append(", name='");
		StringUtils.appendChar(buf, this.name, '\'', ", des='");
		StringUtils.appendChar(buf, this.description, '\'', ", musicCount=");
		buf.append(this.musicCount);
		buf.append(", albumCount=");
		buf.append(this.albumCount);
		buf.append(", albumId=");
		buf.append(this.albumId);
		buf.append(", albumNetPath='");
		StringUtils.appendChar(buf, this.albumNetPath, '\'', ", sort=");
		buf.append(this.sort);
		buf.append(", date=");
		buf.append(this.date);
		buf.append(", year=");
		buf.append(this.year);
		buf.append(", type=");
		buf.append(this.type);
		buf.append('}');
		return buf.toString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Write order is read back by the parcel constructor; selected is not written.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeInt(this.musicCount);
		dest.writeInt(this.albumCount);
		dest.writeLong(this.albumId);
		dest.writeString(this.albumNetPath);
		dest.writeInt(this.sort);
		dest.writeLong(this.date);
		dest.writeInt(this.year);
		dest.writeInt(this.type);
	}
}
