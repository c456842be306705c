/*
 * Writes lyric data to one mediatbl row and returns whether a row with that id was updated. One
 * constructor stores the lyric text and resets offset and position to 0; the other changes only
 * offset and position and leaves lrc untouched.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

public class UpdateLyrics implements DbTask {
    private String lyrics;
    private int lyricsOffset;
    private int lyricsPosition;
    private int mediaId;
    private boolean hasLyrics;

    public UpdateLyrics(int mediaId, String lyrics) {
        this.mediaId = mediaId;
        this.lyrics = lyrics;
        lyricsOffset = 0;
        lyricsPosition = 0;
        // Set even when lyrics is null, so a null text is written and clears the lrc column.
        hasLyrics = true;
    }

    public UpdateLyrics(int mediaId, int lyricsOffset, int lyricsPosition) {
        this.mediaId = mediaId;
        this.lyricsOffset = lyricsOffset;
        this.lyricsPosition = lyricsPosition;
        hasLyrics = false;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        // Only the text constructor sets hasLyrics, so the offset-only form never overwrites
        // stored lyrics.
        if (hasLyrics) {
            values.put("lrc", lyrics);
        }
        values.put("lrc_position", lyricsPosition);
        values.put("lrc_offset", lyricsOffset);
        return database.update("mediatbl", values, "_id = ?", new String[]{mediaId + ""}) > 0;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
