/*
 * Moves stored media paths and folder pictures from an old folder prefix to a new one, inside a
 * transaction. Returns true on success, or false after logging any exception.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;
import app.media.util.MediaUtils;

import com.lb.library.LogUtil;

public class RenameFolder implements DbTask {
    private String oldPath;
    private String newPath;

    public RenameFolder(String oldPath, String newPath) {
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    /**
     * Moves every row whose folder_path is oldPath or lies under it to newPath. It rewrites folder_path
     * and path by replacing their first oldPath.length() characters.
     */
    @Override
    public Object execute(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // The prefix test compares oldPath + "/" with the first length+1 characters, so "/a/b"
            // matches "/a/b" and "/a/b/c" but not "/a/bc".
            cursor = database.rawQuery("select _id, folder_path, path from mediatbl where folder_path = ? or substr(folder_path, 1, ?) = ?",
                    new String[]{oldPath, String.valueOf(oldPath.length() + 1), oldPath + "/"});
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                int length = oldPath.length();
                do {
                    int id = cursor.getInt(0);
                    String preFolderPath = cursor.getString(1);
                    String prePath = cursor.getString(2);
                    // Example: oldPath "/a/b" and newPath "/x" turn folder "/a/b/c" into "/x/c",
                    // and path "/a/b/c/s.mp3" into "/x/c/s.mp3".
                    String newFolderPath = newPath + preFolderPath.substring(length);
                    String newPath0 = newPath + prePath.substring(length);
                    values.clear();
                    values.put("folder_path", newFolderPath);
                    values.put("path", newPath0);
                    database.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(id)});
                    values.clear();
                    values.put("s_name", newFolderPath);
                    // Moves the folder's picture entry (s_id -6) to the new name. This runs once
                    // per media row, so once the first row of a folder renames it, later rows of
                    // that folder match nothing and update 0 rows.
                    database.update("album_picture", values, "s_id = ? and s_name = ?", new String[]{String.valueOf(-6), preFolderPath});
                } while (cursor.moveToNext());
            }
            return true;
        } catch (Exception e) {
            LogUtil.logException("MediaFolderUpdate", e);
            return false;
        } finally {
            // Runs after both the return and the catch, so the cursor is closed on every path.
            MediaUtils.closeCursor(cursor);
        }
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
