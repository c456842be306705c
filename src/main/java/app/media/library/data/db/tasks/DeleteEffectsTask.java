/*
 * Deletes each given playlist's links, pictures and row by its id; every element must be a
 * MediaSet, and the task asks for a transaction.
 */
package app.media.library.data.db.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import app.media2.DbTask;

/**
 * Deletes playlists with their member links and custom pictures.
 */
public class DeleteEffectsTask implements DbTask {
    private List sets;

    public DeleteEffectsTask(List sets) {
        this.sets = sets;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        for (Object obj : sets) {
            String[] id = {String.valueOf(((MediaSet) obj).getId())};
            database.delete("playlist_map", "p_id = ?", id);
            database.delete("album_picture", "s_id = ?", id);
            database.delete("playlist", "_id = ?", id);
        }
        // Always true: delete counts are not checked, so an unknown id simply removes nothing.
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
