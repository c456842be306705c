/*
 * Parcelable album summary built from either a MediaItem (type 0) or a MediaSet (type 1). Its
 * constructors fill album and artist by the set id, and the parcel constructor reads fields back
 * in the order writeToParcel writes them.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class AlbumData implements Parcelable {
	public static final Creator CREATOR = new AlbumDataCreator();

	private String album;
	private String artist;
	private int id;
	private String name;
	private String path;
	private int type;

	protected AlbumData(Parcel in) {
		// Order must match writeToParcel: type, id, name, artist, album, path.
		this.type = in.readInt();
		this.id = in.readInt();
		this.name = in.readString();
		this.artist = in.readString();
		this.album = in.readString();
		this.path = in.readString();
	}

	public AlbumData(MediaItem item) {
		this.type = 0;
		// The item's category becomes the id and its path becomes the name.
		this.id = item.getCategory();
		this.name = item.getPath();
		this.album = item.getAlbum();
		this.artist = item.getArtist();
		this.path = item.getAlbumNetPath();
	}

	public AlbumData(MediaSet data) {
		this.type = 1;
		this.id = data.getId();
		this.name = data.getName();
		this.path = data.getAlbumNetPath();
		// Id -6 keeps only the last path segment, e.g. name "/sdcard/Music/Rock" gives album
		// "Rock" and artist "".
		if (data.getId() == -6) {
			this.album = new File(data.getName()).getName();
		} else if (data.getId() == -4) {
			// Id -4 puts the name in artist and leaves album empty; the early return stops artist
			// being reset to "" below.
			this.album = "";
			this.artist = data.getName();
			return;
		} else {
			this.album = data.getName();
		}
		this.artist = "";
	}

	public String getAlbum() {
		return this.album;
	}

	public String getArtist() {
		return this.artist;
	}

	public String getName() {
		return this.name;
	}

	public int getId() {
		return this.id;
	}

	public int describeContents() {
		return 0;
	}

	public String getPath() {
		return this.path;
	}

	public int getType() {
		return this.type;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.artist);
		dest.writeString(this.album);
		dest.writeString(this.path);
	}
}
