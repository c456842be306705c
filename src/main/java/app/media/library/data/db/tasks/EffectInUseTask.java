/*
 * A single delete on the equalizer table keyed by the effect's id, run without a transaction.
 */
package app.media.library.data.db.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.equalizer.Effect;

import app.media2.DbTask;

/**
 * Deletes a user preset; true when its row was removed.
 */
public class EffectInUseTask implements DbTask {
    private Effect effect;

    public EffectInUseTask(Effect effect) {
        this.effect = effect;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        // delete returns the number of removed rows, so an id that is already gone gives false.
        return database.delete("equalizer", "_id = ?", new String[]{String.valueOf(effect.getId())}) > 0;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
