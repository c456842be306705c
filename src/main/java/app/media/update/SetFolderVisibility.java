/*
 * Sets show to 1 or 0 on every mediatbl row whose folder_path equals the given path. Subfolders
 * are left alone because the match is exact. MediaSetQuery's show filters read this flag.
 */
package app.media.update;

import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

public class SetFolderVisibility implements DbTask {
    private String folderPath;
    private boolean visible;

    public SetFolderVisibility(boolean visible, String folderPath) {
        this.visible = visible;
        this.folderPath = folderPath;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        database.execSQL("UPDATE mediatbl SET show = ? WHERE folder_path = ?", new String[]{String.valueOf(visible ? 1 : 0), folderPath});
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
