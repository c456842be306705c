/*
 * Opens the videoPlayer_video.db SQLite file at schema version 2 and reads every row of videotbl
 * into MediaItem objects. loadVideos maps columns by position, so the columns array and the cursor
 * indexes must change together. Any exception while querying is logged, and the items read so far
 * are returned, so callers may get a partial or empty list instead of an error. The cursor and
 * database are closed through MediaUtils in the finally block.
 */
package app.video.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

	public VideoDatabaseHelper(Context context) {
		// Version 2 is the schema with rememberTime; raising it needs a matching branch in
		// onUpgrade.
		super(context, "videoPlayer_video.db", null, 2);
	}

	public List<MediaItem> loadVideos() {
		String[] columns = new String[] { "_id", // 0
				"name", // 1
				"duration", // 2
				"size", // 3
				"path", // 4
				"datetaken", // 5
				"width", // 6
				"height", // 7
				"recentPlayTime",
				"rememberTime"
		};
		List<MediaItem> list = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			cursor = db.query("videotbl", columns, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						MediaItem item = new MediaItem();
						item.setMediaId(cursor.getInt(0));
						item.setTitle(cursor.getString(1));
						item.setDuration(cursor.getInt(2));
						item.setSize(cursor.getLong(3));
						item.setPath(cursor.getString(4));
						// The datetaken column is stored as the item's dateModified.
						item.setDateModified(cursor.getLong(5));
						item.setWidth(cursor.getInt(6));
						item.setHeight(cursor.getInt(7));
						// recentPlayTime and rememberTime are read at indexes 8 and 9, the last
						// two entries of columns.
						item.setRecentPlayTime(cursor.getLong(8));
						item.setRememberTime(cursor.getInt(9));
						list.add(item);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			LogUtil.logException("OldVideoDBHelper", e);
		} finally {
			MediaUtils.closeCursorAndDatabase(cursor, db);
		}
		return list;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// resolution, bucketId and bucketName are created here, but loadVideos never reads them.
		db.execSQL("create table if not exists videotbl (_id integer primary key ,name text not null "
				+ ",duration int not null ,size long ,path text not null ,resolution long ,datetaken long "
				+ ",bucketId integer ,bucketName text ,"
				+ "width integer ," + "height integer ," + "recentPlayTime long ," + "rememberTime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1-to-2 step exists: it adds rememberTime with default 0, so upgraded rows load
		// with rememberTime 0. Fresh installs get the column from onCreate instead.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE videotbl ADD rememberTime integer default 0");
		}
	}
}
