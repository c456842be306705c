package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Parcelable media entry. Read and write order must match field for field. enabled is never copied
 * or parcelled, so copies and unparcelled items start enabled.
 */
public class MediaItem implements Parcelable {
	/**
	 * Placeholder with category -1, so isValid() returns false. mediaType 0 gives the title
	 * "Music" and any other value gives "Video".
	 */
	public static MediaItem createCategory(int mediaType) {
		MediaItem data = new MediaItem();
		data.category = -1;
		data.title = mediaType == 0 ? "Music" : "Video";
		data.genre = "genres";
		data.album = "album";
		data.artist = "artist";
		data.duration = 1;
		data.playOrder = 0;
		data.mediaType = mediaType;
		return data;
	}

	// Sources of the temporary ids handed out to copies.
	private static int negativeCounter = -1;
	private static int positiveCounter = 0;

	private String album = "";
	private int category;
	private String coverPath;
	private String artist = "";
	private long dateAdded;
	private long dateModified;
	private long duration;
	private boolean enabled = true;
	private int favorite;
	private int height;
	private int index;
	private String name = "";
	private int parentId;
	private int playOrder;
	private int albumCount;
	private int trackCount;
	private long size;
	private int tempId;
	private String genre;
	private int bitrate;
	private String path;
	private boolean selected;
	private boolean hidden;
	private int width;
	private int mediaType;
	private int year;
	private int playlistIndex;
	private String title = "";

	public int getBitrate() {
		return this.bitrate;
	}

	public boolean isFavorite() {
		// Stored as an int, and only the value 1 counts as favourite. setFavoriteState stores the
		// raw value.
		return this.favorite == 1;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	// False for the category ids -1, -5 and -6.
	public boolean isValid() {
		return this.category != -1 && this.category != -5 && this.category != -6;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite ? 1 : 0;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public static final Creator CREATOR = new MediaItemCreator();

	/**
	 * The counter is decremented before use, so the first copy gets tempId -2, then -3, and so on.
	 */
	public MediaItem copyWithNegativeId() {
		MediaItem song = new MediaItem(this);
		negativeCounter--;
		song.tempId = negativeCounter;
		return song;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	/**
	 * The counter is incremented before use, so the first copy gets tempId 1, then 2, and so on.
	 */
	public MediaItem copyWithPositiveId() {
		MediaItem song = new MediaItem(this);
		positiveCounter++;
		song.tempId = positiveCounter;
		return song;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getAlbum() {
		return this.album;
	}

	public void setFavoriteState(int favorite) {
		this.favorite = favorite;
	}

	public long getSize() {
		return this.size;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPath() {
		return this.path;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getArtist() {
		return this.artist;
	}

	public void setPlaylistIndex(int playlistIndex) {
		this.playlistIndex = playlistIndex;
	}

	public String getName() {
		return this.name;
	}

	public int getCategory() {
		return this.category;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPlayOrder() {
		return this.playOrder;
	}

	public int getYear() {
		return this.year;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public String getGenre() {
		return this.genre;
	}

	public long getDuration() {
		return this.duration;
	}

	public long getDateAdded() {
		return this.dateAdded;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getPlaylistIndex() {
		return this.playlistIndex;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * mediaType 1 is video and 0 is music. Any other value is neither.
	 */
	public boolean isVideo() {
		return this.mediaType == 1;
	}

	public boolean isMusic() {
		return this.mediaType == 0;
	}

	public int getWidth() {
		return this.width;
	}

	public String getCoverPath() {
		return this.coverPath;
	}

	/**
	 * Copies only text, cover, counts, favourite, selection and path. Category, ids, dates,
	 * duration, size and mediaType stay unchanged.
	 */
	public void copyFrom(MediaItem song) {
		this.artist = song.artist;
		this.album = song.album;
		this.name = song.name;
		this.title = song.title;
		this.genre = song.genre;
		this.favorite = song.favorite;
		this.coverPath = song.coverPath;
		this.trackCount = song.trackCount;
		this.albumCount = song.albumCount;
		this.path = song.path;
		this.selected = song.selected;
		this.albumCount = song.albumCount;
	}

	public int getHeight() {
		return this.height;
	}

	public int getTrackCount() {
		return this.trackCount;
	}

	public int getMediaType() {
		return this.mediaType;
	}

	public int getIndex() {
		return this.index;
	}

	public int getAlbumCount() {
		return this.albumCount;
	}

	public long getDateModified() {
		return this.dateModified;
	}

	public int getParentId() {
		return this.parentId;
	}

	public int getTempId() {
		return this.tempId;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/*
	 * Names by database column. The fields carry other names: id is category (_id), mediaId is
	 * parentId (o_id, the MediaStore id), albumId is size (album_id), track is year (track),
	 * genres is genre, dateTaken is dateModified (date), recentPlayTime is dateAdded (play_time),
	 * rememberTime is playlistIndex (start_time), albumNetPath is path (album_pic), lrcPath is
	 * coverPath (lrc), type is category. The file path itself is name (path), the file size is
	 * duration (size), the play length is playOrder (duration) and the year is bitrate (year).
	 */
	private static int generatedId = Integer.MAX_VALUE;

	public int getId() {
		return this.category;
	}

	public void setId(int id) {
		this.category = id;
	}

	public void setMediaId(int mediaId) {
		this.parentId = mediaId;
	}

	/**
	 * A process-unique id for an item that has no database row (hidden files). Counts down from
	 * Integer.MAX_VALUE, far from row ids and from the negative placeholder categories.
	 */
	public int generateId() {
		synchronized (MediaItem.class) {
			return generatedId--;
		}
	}

	public long getAlbumId() {
		return this.size;
	}

	public void setAlbumId(long albumId) {
		this.size = albumId;
	}

	public int getTrack() {
		return this.year;
	}

	public void setTrack(int track) {
		this.year = track;
	}

	public String getGenres() {
		return this.genre;
	}

	public void setGenres(String genres) {
		this.genre = genres;
	}

	public long getDateTaken() {
		return this.dateModified;
	}

	public void setDateTaken(long dateTaken) {
		this.dateModified = dateTaken;
	}

	public long getRecentPlayTime() {
		return this.dateAdded;
	}

	public void setRecentPlayTime(long recentPlayTime) {
		this.dateAdded = recentPlayTime;
	}

	public int getRememberTime() {
		return this.playlistIndex;
	}

	public void setRememberTime(int rememberTime) {
		this.playlistIndex = rememberTime;
	}

	public String getAlbumNetPath() {
		return this.path;
	}

	public void setAlbumNetPath(String albumNetPath) {
		this.path = albumNetPath;
	}

	public String getLrcPath() {
		return this.coverPath;
	}

	public void setLrcPath(String lrcPath) {
		this.coverPath = lrcPath;
	}

	public boolean isAudio() {
		return isMusic();
	}

	// An item left out (its folder is excluded from the scan) is disabled.
	public void setVisible(boolean visible) {
		this.enabled = visible;
	}

	public int getType() {
		return this.category;
	}

	public void setType(int type) {
		this.category = type;
	}

	// Placeholders (see isValid) cannot be marked favourite.
	public boolean isFavoriteDisabled() {
		return !isValid();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * True only for category -7.
	 */
	public boolean isSpecial() {
		return this.category == -7;
	}

	public MediaItem() {
	}

	/**
	 * Copies every field except enabled, including tempId.
	 */
	public MediaItem(MediaItem other) {
		this.category = other.category;
		this.parentId = other.parentId;
		this.index = other.index;
		this.title = other.title;
		this.name = other.name;
		this.duration = other.duration;
		this.playOrder = other.playOrder;
		this.dateAdded = other.dateAdded;
		this.dateModified = other.dateModified;
		this.tempId = other.tempId;
		this.favorite = other.favorite;
		this.selected = other.selected;
		this.mediaType = other.mediaType;
		this.size = other.size;
		this.year = other.year;
		this.album = other.album;
		this.artist = other.artist;
		this.genre = other.genre;
		this.path = other.path;
		this.coverPath = other.coverPath;
		this.trackCount = other.trackCount;
		this.albumCount = other.albumCount;
		this.bitrate = other.bitrate;
		this.hidden = other.hidden;
		this.width = other.width;
		this.height = other.height;
		this.playlistIndex = other.playlistIndex;
	}

	/**
	 * Reads must follow writeToParcel's order exactly. Booleans travel as one byte each.
	 */
	protected MediaItem(Parcel in) {
		this.category = in.readInt();
		this.parentId = in.readInt();
		this.index = in.readInt();
		this.title = in.readString();
		this.name = in.readString();
		this.duration = in.readLong();
		this.playOrder = in.readInt();
		this.dateAdded = in.readLong();
		this.dateModified = in.readLong();
		this.tempId = in.readInt();
		this.favorite = in.readInt();
		this.selected = in.readByte() != 0;
		this.mediaType = in.readInt();
		this.size = in.readLong();
		this.year = in.readInt();
		this.album = in.readString();
		this.artist = in.readString();
		this.genre = in.readString();
		this.path = in.readString();
		this.coverPath = in.readString();
		this.trackCount = in.readInt();
		this.albumCount = in.readInt();
		this.bitrate = in.readInt();
		this.hidden = in.readByte() != 0;
		this.width = in.readInt();
		this.height = in.readInt();
		this.playlistIndex = in.readInt();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null && MediaItem.class == obj.getClass()) {
			MediaItem song = (MediaItem) obj;
			return this.category == song.category || TextUtils.equals(this.name, song.name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.category;
	}

	/**
	 * Write order is mirrored by MediaItem(Parcel). Changing one side without the other corrupts
	 * every later field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.category);
		dest.writeInt(this.parentId);
		dest.writeInt(this.index);
		dest.writeString(this.title);
		dest.writeString(this.name);
		dest.writeLong(this.duration);
		dest.writeInt(this.playOrder);
		dest.writeLong(this.dateAdded);
		dest.writeLong(this.dateModified);
		dest.writeInt(this.tempId);
		dest.writeInt(this.favorite);
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.mediaType);
		dest.writeLong(this.size);
		dest.writeInt(this.year);
		dest.writeString(this.album);
		dest.writeString(this.artist);
		dest.writeString(this.genre);
		dest.writeString(this.path);
		dest.writeString(this.coverPath);
		dest.writeInt(this.trackCount);
		dest.writeInt(this.albumCount);
		dest.writeInt(this.bitrate);
		dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.playlistIndex);
	}
}
