/*
 * Writes the effect's five band levels, bands 0 to 4, into columns b1 to b5 of the equalizer row
 * whose _id is the effect id. Returns true only if a row changed, and false on any exception.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.equalizer.Effect;

public class SaveEqualizerBands implements DbTask {
    private Effect effect;

    public SaveEqualizerBands(Effect effect) {
        this.effect = effect;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < 5; i++) {
            values.put("b" + (i + 1), effect.getBandLevel(i));
        }
        try {
            // The id is concatenated into the where clause instead of bound; a missing row gives 0
            // and so false.
            return database.update("equalizer", values, "_id = " + effect.getId(), null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
