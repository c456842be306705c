/*
 * Writes the effect's name into the equalizer row whose _id is the effect id. Returns true only
 * when a row was updated, and false if no row matched or the update threw.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.equalizer.Effect;

public class SaveEqualizerName implements DbTask {
    private Effect effect;

    public SaveEqualizerName(Effect effect) {
        this.effect = effect;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("name", effect.getName());
        try {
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
