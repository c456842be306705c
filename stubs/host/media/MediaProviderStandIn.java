/*
 * Stand-in for the Android media provider (MediaStore), which Robolectric lacks. It indexes the
 * audio and video files of one folder, and the lyric and subtitle files the app looks up in the
 * files table, into an in-memory SQLite database that has the MediaStore tables and columns the
 * app queries (files, audio, video, albums, artists, playlists and their members), and answers
 * content://media/external/... through it; the internal volume, which on a device holds the system's
 * own sounds and none of the user's files, answers with no rows. Its scan_file call is the media scanner's (the start
 * command's scanner hands each file to it). As a device's provider, it answers a delete request
 * (MediaStore.createDeleteRequest) with the system's page that asks the user (in the tests,
 * VideoHost.answerDelete plays the user), deletes a row's file with the row, moves it when the row's
 * path, name or folder changes, and opens a row's file (an inserted row's file is made where its folder and
 * name put it). The start command registers it.
 */
package host.media;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaProviderStandIn extends ContentProvider {

	private static final int MEDIA_TYPE_AUDIO = 2;
	private static final int MEDIA_TYPE_VIDEO = 3;
	private static final String AUDIO = " mp3 wav m4a aac flac ogg amr wma mid ";
	private static final String VIDEO = " mp4 mkv avi 3gp webm mov flv wmv ts m4v ";
	/** Lyric and subtitle files: in the files table only, as a device lists them (media type none). */
	private static final String OTHER = " lrc srt ass ssa vtt ";
	/** The action of the system's page that a delete request starts (its clip data holds the items). */
	public static final String DELETE_REQUEST = "create_delete_request";

	private SQLiteDatabase db;
	private int requests;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " title TEXT, _size INTEGER, duration INTEGER, album TEXT, album_id INTEGER, artist TEXT,"
				+ " artist_id INTEGER, year INTEGER, track INTEGER, is_music INTEGER, is_ringtone INTEGER DEFAULT 0,"
				+ " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, mime_type TEXT, media_type INTEGER,"
				+ " date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER, bucket_id INTEGER,"
				+ " bucket_display_name TEXT, relative_path TEXT, parent INTEGER)");
		db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_AUDIO);
		db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_VIDEO);
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs,"
				+ " MAX(year) AS maxyear FROM audio GROUP BY album_id");
		db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
				+ " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
				+ " date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
				+ " playlist_id INTEGER, play_order INTEGER)");
		db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id, m.playlist_id, m.play_order,"
				+ " a._data, a.title, a._display_name, a._size, a.duration, a.album, a.album_id, a.artist"
				+ " FROM members m JOIN audio a ON a._id = m.audio_id");
		return true;
	}

	/** Indexes every audio, video, lyric and subtitle file under the folder. */
	public MediaProviderStandIn index(File folder) {
		// Every subfolder is indexed, including hidden ones and those holding a .nomedia file,
		// which the device's media scanner leaves out.
		File[] files = folder.listFiles();
		if (files == null) {
			return this;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				index(file);
			} else {
				add(file);
			}
		}
		return this;
	}

	private void add(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
		int type = AUDIO.contains(" " + ext + " ") ? MEDIA_TYPE_AUDIO : VIDEO.contains(" " + ext + " ") ? MEDIA_TYPE_VIDEO : 0;
		String title = dot < 0 ? name : name.substring(0, dot);
		String folderName = file.getParentFile().getName();
		if (ext.isEmpty() || type == 0 && !OTHER.contains(" " + ext + " ")) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", name);
		values.put("_size", file.length());
		values.put("media_type", type);
		// The file's modification time stands in for date_added, where a device records when the
		// row was added.
		values.put("date_added", file.lastModified() / 1000);
		values.put("date_modified", file.lastModified() / 1000);
		values.put("bucket_id", file.getParent().toLowerCase(Locale.ROOT).hashCode());
		// relative_path, year and track stay empty for indexed files, whereas the device's
		// provider fills them from the path and the tags.
		values.put("bucket_display_name", folderName);
		if (type == 0) {
			values.put("title", title);
			db.insert("files", null, values);
			return;
		}
		String artist = "<unknown>";
		String album = folderName;
		long duration = 0;
		int width = 0;
		int height = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getPath());
			title = orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE), title);
			artist = orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST), artist);
			album = orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM), album);
			duration = Long.parseLong(orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), "0"));
			width = Integer.parseInt(orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), "0"));
			height = Integer.parseInt(orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), "0"));
		} catch (RuntimeException e) {
			// unreadable by the host: the file name, the folder and the WAV header stand in
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
		if (duration == 0 && "wav".equals(ext)) {
			duration = wavDuration(file);
		} else if (duration == 0 && type == MEDIA_TYPE_VIDEO) {
			duration = mp4Duration(file);
		}
		values.put("title", title);
		values.put("duration", duration);
		values.put("width", width);
		values.put("height", height);
		values.put("album", album);
		values.put("album_id", Math.abs((long) album.hashCode()));
		values.put("artist", artist);
		values.put("artist_id", Math.abs((long) artist.hashCode()));
		// Every audio file counts as music and none as a ringtone, alarm or notification, whereas
		// the device's scanner sets these flags from the standard folder the file is in.
		values.put("is_music", type == MEDIA_TYPE_AUDIO ? 1 : 0);
		// The subtype is the extension itself, so mkv gives video/mkv where a device reports
		// video/x-matroska.
		values.put("mime_type", (type == MEDIA_TYPE_AUDIO ? "audio/" : "video/") + ("mp3".equals(ext) ? "mpeg" : ext));
		db.insert("files", null, values);
	}

	/**
	 * MediaStore.createDeleteRequest's call: the answer is the system's page (a PendingIntent). The
	 * media scanner's call (MediaStore.scanFile): a file is indexed unless it is already, a path
	 * that is gone leaves the index; the answer holds the file's uri, or none.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (DELETE_REQUEST.equals(method)) {
			// the page the app starts for its result, which asks the user to allow the items' deletion
			Intent page = new Intent(DELETE_REQUEST);
			page.setClipData((ClipData) extras.getParcelable("clip_data"));
			Bundle out = new Bundle();
			out.putParcelable("result", PendingIntent.getActivity(getContext(), ++requests, page, PendingIntent.FLAG_IMMUTABLE));
			return out;
		}
		if (!"scan_file".equals(method) || arg == null) {
			return null;
		}
		File file = new File(arg).getAbsoluteFile();
		if (!file.isFile()) {
			db.delete("files", "_data = ?", new String[]{file.getPath()});
		} else if (find(file) == null) {
			add(file);
		}
		Uri uri = find(file);
		getContext().getContentResolver().notifyChange(uri != null ? uri : Uri.parse("content://media/external/file"), null);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, uri);
		return out;
	}

	/** The uri of the file's row (by its media type, as the scanner gives it), or null. */
	private Uri find(File file) {
		try (Cursor c = db.query("files", new String[]{"_id", "media_type"}, "_data = ?", new String[]{file.getPath()}, null, null, null)) {
			if (!c.moveToFirst()) {
				return null;
			}
			int type = c.getInt(1);
			String kind = type == MEDIA_TYPE_AUDIO ? "audio/media" : type == MEDIA_TYPE_VIDEO ? "video/media" : "file";
			return ContentUris.withAppendedId(Uri.parse("content://media/external/" + kind), c.getLong(0));
		}
	}

	private static String orElse(String value, String fallback) {
		return value == null || value.isEmpty() ? fallback : value;
	}

	/** Duration in ms from a PCM WAV header: data size / byte rate. */
	private static long wavDuration(File file) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] header = new byte[44];
			in.readFully(header);
			long byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (long) (header[31] & 0xff) << 24;
			return byteRate == 0 ? 0 : (file.length() - 44) * 1000 / byteRate;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Duration in ms from an MP4/3GP movie header (moov/mvhd), 0 when there is none. */
	private static long mp4Duration(File file) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			long pos = 0;
			long end = in.length();
			while (pos + 8 <= end) {
				in.seek(pos);
				long size = in.readInt() & 0xffffffffL;
				int type = in.readInt();
				if (type == 0x6d6f6f76) { // moov: look inside
					end = pos + size;
					pos += 8;
				} else if (type == 0x6d766864) { // mvhd
					int version = in.readByte();
					in.skipBytes(3 + (version == 1 ? 16 : 8));
					long timescale = in.readInt() & 0xffffffffL;
					long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
					return timescale == 0 ? 0 : duration * 1000 / timescale;
				} else if (size < 8) {
					return 0;
				} else {
					pos += size;
				}
			}
		} catch (Exception e) {
			// not an MP4 file
		}
		return 0;
	}

	/** The table a URI names and, for a single row or a playlist's members, the row condition. */
	private String[] target(Uri uri) {
		List<String> path = uri.getPathSegments();
		String kind = path.size() > 1 ? path.get(1) : "file";
		String table = "files";
		int next = 2;
		if ("audio".equals(kind) || "video".equals(kind) || "images".equals(kind)) {
			String sub = path.size() > 2 ? path.get(2) : "media";
			next = 3;
			if ("images".equals(kind)) {
				// Images share the whole files table here, so an images uri also lists audio,
				// video and text rows, where a device lists only image files; genres and other
				// audio paths fall back to the audio view.
				table = "files";
			} else if ("video".equals(kind)) {
				table = "video";
			} else if ("albums".equals(sub) || "artists".equals(sub) || "playlists".equals(sub)) {
				table = sub;
			} else {
				table = "audio";
			}
		}
		String where = null;
		if (path.size() > next) {
			String id = path.get(next);
			if ("playlists".equals(table) && path.size() > next + 1) {
				return new String[]{"playlist_members", "playlist_id = " + Long.parseLong(id)};
			}
			where = "_id = " + Long.parseLong(id);
		}
		return new String[]{table, where};
	}

	private static String and(String a, String b) {
		return a == null ? b : b == null || b.isEmpty() ? a : "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] target = target(uri);
		String where = "internal".equals(uri.getPathSegments().get(0)) ? "0" : target[1];
		Cursor cursor = db.query(target[0], projection, and(where, selection), selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// This gives no MIME type for any uri, where the device's provider gives the collection's
		// type or an item's mime_type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] target = target(uri);
		String table = target[0];
		if ("playlist_members".equals(table)) {
			values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
			table = "members";
		} else if (!"playlists".equals(table)) {
			// a row given by its folder and name: its file goes there on the primary volume, of the collection's type
			if (!values.containsKey("_data") && values.containsKey("_display_name")) {
				// The folder and name are taken as given, whereas a device refuses a folder
				// outside the collection's allowed top folders and adds a number to a name already
				// in use.
				File file = new File(Environment.getExternalStorageDirectory(), orElse(values.getAsString("relative_path"), "") + "/" + values.getAsString("_display_name"));
				values.put("_data", file.getAbsolutePath());
				values.put("media_type", "video".equals(table) ? MEDIA_TYPE_VIDEO : "audio".equals(table) ? MEDIA_TYPE_AUDIO : 0);
				values.put("bucket_display_name", file.getParentFile().getName());
				values.put("date_added", System.currentTimeMillis() / 1000);
			}
			table = "files";
		}
		long id = db.insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		String table = "playlist_members".equals(target[0]) ? "members" : "playlists".equals(target[0]) ? "playlists" : "files";
		// as on a device, a file's row goes with its file
		List<File> files = new ArrayList<>();
		try (Cursor c = "files".equals(table) ? db.query(table, new String[]{"_data"}, and(target[1], selection), selectionArgs, null, null, null) : null) {
			while (c != null && c.moveToNext()) {
				files.add(new File(orElse(c.getString(0), "")));
			}
		}
		// Rows are deleted no matter which app added them, whereas from Android 10 on the device's
		// provider refuses other apps' items with a RecoverableSecurityException.
		int count = db.delete(table, and(target[1], selection), selectionArgs);
		for (File file : files) {
			file.delete();
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/** A row's file, as the device's provider opens it: opened for writing, it is made where the row puts it. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String[] target = target(uri);
		try (Cursor c = db.query("files", new String[]{"_data"}, target[1] == null ? "0" : target[1], null, null, null, null)) {
			if (!c.moveToFirst() || c.getString(0) == null) {
				throw new FileNotFoundException("no file for " + uri);
			}
			File file = new File(c.getString(0));
			if (mode.contains("w")) {
				file.getParentFile().mkdirs();
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		String table = "playlist_members".equals(target[0]) ? "members" : "playlists".equals(target[0]) ? "playlists" : "files";
		int count = 0;
		if (!"files".equals(table) || !(values.containsKey("_data") || values.containsKey("_display_name") || values.containsKey("relative_path"))) {
			// No check is made of which app owns the rows, whereas on a device changing another
			// app's item needs the user's consent.
			count = db.update(table, values, and(target[1], selection), selectionArgs);
		} else {
			// as on a device, a row's new path, name or folder moves its file there
			try (Cursor c = db.query(table, new String[]{"_id", "_data"}, and(target[1], selection), selectionArgs, null, null, null)) {
				while (c.moveToNext()) {
					File file = new File(orElse(c.getString(1), ""));
					File folder = values.containsKey("relative_path") ? new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path")) : file.getParentFile();
					File moved = values.containsKey("_data") ? new File(values.getAsString("_data"))
							: new File(folder, orElse(values.getAsString("_display_name"), file.getName()));
					if (!moved.equals(file) && file.exists()) {
						moved.getParentFile().mkdirs();
						if (moved.exists() || !file.renameTo(moved)) {
							continue;
						}
					}
					ContentValues row = new ContentValues(values);
					row.put("_data", moved.getPath());
					row.put("bucket_display_name", moved.getParentFile().getName());
					count += db.update(table, row, "_id = ?", new String[]{c.getString(0)});
				}
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
