/*
 * Parcelable media record for a song or video, keyed by category, which getId, getType, equals and
 * hashCode all use. Static counters hand out temporary ids to copies and ids for items without a
 * database row. Copies come from the copy constructor or copyFrom, and the parcel constructor
 * reads fields in writeToParcel's order.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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
		data.size = 1;
		data.duration = 0;
		data.mediaType = mediaType;
		return data;
	}

	// Sources of the temporary ids handed out to copies.
	private static int negativeCounter = -1;
	/**
	 * Incremented before use, so the first positive copy gets 1.
	 */
	private static int positiveCounter = 0;

	private String album = "";
	/**
	 * Doubles as id and type through getId/setId and getType/setType; negative values mark
	 * placeholders, see isValid.
	 */
	private int category;
	private String lrcPath;
	private String artist = "";
	private long recentPlayTime;
	private long dateModified;
	private long size;
	/**
	 * Not copied by the copy constructor and not parcelled, so copies and unparcelled items are
	 * always enabled.
	 */
	private boolean enabled = true;
	/**
	 * Stored as an int: isFavorite is true only for 1, while setFavoriteState can store any value.
	 */
	private int favorite;
	private int height;
	private int index;
	private String path = "";
	private int mediaId;
	private int duration;
	private int albumCount;
	private int trackCount;
	private long albumId;
	/**
	 * Zero unless copied from an item that had one, or set by copyWithNegativeId or
	 * copyWithPositiveId.
	 */
	private int tempId;
	private String genre;
	private int year;
	private String albumNetPath;
	private boolean selected;
	private boolean hidden;
	private int width;
	private int mediaType;
	private int track;
	private int rememberTime;
	private String title = "";

	public int getYear() {
		return this.year;
	}

	public boolean isFavorite() {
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

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setAlbumNetPath(String albumNetPath) {
		this.albumNetPath = albumNetPath;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFavorite(boolean favorite) {
		// Stored as 1 or 0, so isFavorite reads it back unchanged.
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

	public void setLrcPath(String lrcPath) {
		this.lrcPath = lrcPath;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public static final Creator CREATOR = new MediaItemCreator();

	public MediaItem copyWithNegativeId() {
		// Every field but enabled comes from this item; only tempId differs.
		MediaItem song = new MediaItem(this);
		// The counter starts at -1 and is decremented before use, so the first copy gets -2 and
		// the next -3, across all items in the process.
		negativeCounter--;
		song.tempId = negativeCounter;
		return song;
	}

	public void setRecentPlayTime(long recentPlayTime) {
		this.recentPlayTime = recentPlayTime;
	}

	public MediaItem copyWithPositiveId() {
		MediaItem song = new MediaItem(this);
		// The first copy gets 1, then 2 and so on; the counter is shared by all items.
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
		// Raw value with no 0/1 check, unlike setFavorite.
		this.favorite = favorite;
	}

	public long getAlbumId() {
		return this.albumId;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAlbumNetPath() {
		return this.albumNetPath;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getArtist() {
		return this.artist;
	}

	public void setRememberTime(int rememberTime) {
		this.rememberTime = rememberTime;
	}

	public String getPath() {
		return this.path;
	}

	public int getCategory() {
		return this.category;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getDuration() {
		return this.duration;
	}

	public int getTrack() {
		return this.track;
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

	public long getSize() {
		return this.size;
	}

	public long getRecentPlayTime() {
		return this.recentPlayTime;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getRememberTime() {
		return this.rememberTime;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isVideo() {
		// Only mediaType 1 is video and only 0 is music, so any other value is neither.
		return this.mediaType == 1;
	}

	public boolean isMusic() {
		return this.mediaType == 0;
	}

	public int getWidth() {
		return this.width;
	}

	public String getLrcPath() {
		return this.lrcPath;
	}

	/**
	 * Copies only text, lyric path, counts, favourite, selection and album picture path. Category,
	 * ids, dates, size, duration, albumId and mediaType stay unchanged.
	 */
	public void copyFrom(MediaItem song) {
		this.artist = song.artist;
		this.album = song.album;
		// The path is copied as well, so afterwards the two items are equal under equals even when
		// their categories differ.
		this.path = song.path;
		this.title = song.title;
		this.genre = song.genre;
		this.favorite = song.favorite;
		this.lrcPath = song.lrcPath;
		this.trackCount = song.trackCount;
		this.albumCount = song.albumCount;
		this.albumNetPath = song.albumNetPath;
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

	public int getMediaId() {
		return this.mediaId;
	}

	public int getTempId() {
		return this.tempId;
	}

	public void setTrack(int track) {
		this.track = track;
	}

	/*
	 * Other names by database column: id and type are category (_id), genres is genre and
	 * dateTaken is dateModified (date). mediaId is the MediaStore id (o_id).
	 */
	private static int generatedId = Integer.MAX_VALUE;

	public int getId() {
		return this.category;
	}

	public void setId(int id) {
		this.category = id;
	}

	/**
	 * A process-unique id for an item that has no database row (hidden files). Counts down from
	 * Integer.MAX_VALUE, far from row ids and from the negative placeholder categories.
	 */
	public int generateId() {
		synchronized (MediaItem.class) {
			// Post-decrement under the class lock: the first call returns Integer.MAX_VALUE and
			// the next MAX_VALUE - 1, and concurrent callers never get the same value.
			return generatedId--;
		}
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

	public boolean isAudio() {
		// Same test as isMusic, mediaType 0.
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

	public boolean isSpecial() {
		// -7 is not one of isValid's placeholder ids, so a special item still counts as valid.
		return this.category == -7;
	}

	public MediaItem() {
	}

	public MediaItem(MediaItem other) {
		this.category = other.category;
		this.mediaId = other.mediaId;
		this.index = other.index;
		this.title = other.title;
		this.path = other.path;
		this.size = other.size;
		this.duration = other.duration;
		this.recentPlayTime = other.recentPlayTime;
		this.dateModified = other.dateModified;
		// tempId is copied too; copyWithNegativeId and copyWithPositiveId overwrite it afterwards.
		this.tempId = other.tempId;
		this.favorite = other.favorite;
		this.selected = other.selected;
		this.mediaType = other.mediaType;
		this.albumId = other.albumId;
		this.track = other.track;
		this.album = other.album;
		this.artist = other.artist;
		this.genre = other.genre;
		this.albumNetPath = other.albumNetPath;
		this.lrcPath = other.lrcPath;
		this.trackCount = other.trackCount;
		this.albumCount = other.albumCount;
		this.year = other.year;
		this.hidden = other.hidden;
		this.width = other.width;
		this.height = other.height;
		this.rememberTime = other.rememberTime;
	}

	protected MediaItem(Parcel in) {
		// Order and types must match writeToParcel field for field; enabled is not read and stays
		// true.
		this.category = in.readInt();
		this.mediaId = in.readInt();
		this.index = in.readInt();
		this.title = in.readString();
		this.path = in.readString();
		this.size = in.readLong();
		this.duration = in.readInt();
		this.recentPlayTime = in.readLong();
		this.dateModified = in.readLong();
		this.tempId = in.readInt();
		this.favorite = in.readInt();
		// Booleans travel as bytes, nonzero meaning true.
		this.selected = in.readByte() != 0;
		this.mediaType = in.readInt();
		this.albumId = in.readLong();
		this.track = in.readInt();
		this.album = in.readString();
		this.artist = in.readString();
		this.genre = in.readString();
		this.albumNetPath = in.readString();
		this.lrcPath = in.readString();
		this.trackCount = in.readInt();
		this.albumCount = in.readInt();
		this.year = in.readInt();
		this.hidden = in.readByte() != 0;
		this.width = in.readInt();
		this.height = in.readInt();
		this.rememberTime = in.readInt();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null && MediaItem.class == obj.getClass()) {
			MediaItem song = (MediaItem) obj;
			// Equal when the categories match or the paths match, e.g. categories 12 and 40 with
			// the same path are equal; TextUtils.equals also counts two null paths as equal.
			return this.category == song.category || TextUtils.equals(this.path, song.path);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Category alone, the same value getId returns.
		return this.category;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here needs the same position in the parcel constructor.
		dest.writeInt(this.category);
		dest.writeInt(this.mediaId);
		dest.writeInt(this.index);
		dest.writeString(this.title);
		dest.writeString(this.path);
		dest.writeLong(this.size);
		dest.writeInt(this.duration);
		dest.writeLong(this.recentPlayTime);
		dest.writeLong(this.dateModified);
		dest.writeInt(this.tempId);
		dest.writeInt(this.favorite);
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.mediaType);
		dest.writeLong(this.albumId);
		dest.writeInt(this.track);
		dest.writeString(this.album);
		dest.writeString(this.artist);
		dest.writeString(this.genre);
		dest.writeString(this.albumNetPath);
		dest.writeString(this.lrcPath);
		dest.writeInt(this.trackCount);
		dest.writeInt(this.albumCount);
		dest.writeInt(this.year);
		dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.rememberTime);
	}
}
