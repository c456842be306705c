/*
 * Inserts an equalizer row built from the effect's name and its five band levels, and reports
 * through a Boolean whether the row was added.
 */
package app.media.library.data.db.actions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.equalizer.Effect;

import app.media2.DbTask;

/**
 * Saves the effect as a new preset under its name. A name already taken fails the unique column
 * and gives false; on success the effect takes the new row's id.
 */
public class EffectNamedTask implements DbTask {
    private Effect effect;

    public EffectNamedTask(Effect effect) {
        this.effect = effect;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("name", effect.getName());
        for (int i = 0; i < 5; i++) {
            // Band i goes to column b(i+1): band 0 to b1, band 4 to b5.
            values.put("b" + (i + 1), effect.getBandLevel(i));
        }
        long id = database.insertWithOnConflict("equalizer", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            return false;
        }
        // On false, the effect keeps its previous id.
        effect.setId((int) id);
        return true;
    }

    @Override
    public boolean needsTransaction() {
        // A single insert, so no transaction is asked for.
        return false;
    }
}
