/*
 * Supplies SetQuery with the SQL, the id as its only argument and a row reader, for one equalizer
 * preset.
 */
package app.media.library.data.db.set;

import android.database.Cursor;

import com.prisario.mediaplayer.equalizer.Effect;

import app.media.set.SetQuery;

/**
 * The equalizer preset with this id, or null.
 */
public class EffectQuery extends SetQuery {
    private int id;

    public EffectQuery(int id) {
        this.id = id;
    }

    @Override
    public String getSql() {
        return "select * from equalizer where _id = ?";
    }

    @Override
    public String[] getSelectionArgs() {
        // Passed as text, as all rawQuery arguments are.
        return new String[]{String.valueOf(id)};
    }

    @Override
    public Object readPlaylist(Cursor cursor) {
        return readEffect(cursor);
    }

    /**
     * Shared with AllAlbumsQuery. The cursor must hold _id, name and b1 to b5, and column b(i+1)
     * fills band i.
     */
    static Effect readEffect(Cursor cursor) {
        Effect effect = new Effect();
        effect.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        effect.setName(cursor.getString(cursor.getColumnIndex("name")));
        for (int i = 0; i < 5; i++) {
            effect.setBandLevel(i, cursor.getInt(cursor.getColumnIndex("b" + (i + 1))));
        }
        return effect;
    }
}
