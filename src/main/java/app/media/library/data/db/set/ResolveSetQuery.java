/*
 * Looks a set up by its id through MediaSetQuery and returns the listed set whose id and name both
 * match the given one, which carries the fields the caller lacked; it runs without a transaction.
 */
package app.media.library.data.db.set;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import app.media.set.MediaSetQuery;
import app.media2.DbTask;

/**
 * The full music set (counts, artwork, year) behind a set known only by id and name, such as the
 * album or artist of a playing track; null when no such set is listed.
 */
public class ResolveSetQuery implements DbTask {
    private MediaSet set;

    public ResolveSetQuery(MediaSet set) {
        this.set = set;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        // The cast is needed because DbTask.execute returns Object; the list holds whatever
        // MediaSetQuery read for this id.
        List<MediaSet> sets = (List<MediaSet>) new MediaSetQuery(0, set.getId()).execute(database);
        for (MediaSet candidate : sets) {
            // A listed set with a null name never matches, and a given set with a null name never
            // resolves either, since equals(null) is false.
            if (candidate.getId() == set.getId() && candidate.getName() != null
                    && candidate.getName().equals(set.getName())) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
