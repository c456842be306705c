/*
 * Adds nothing to EffectQuery: the same SQL, argument and row mapping apply to the given id.
 */
package app.media.library.data.db.set;

/**
 * Looks a preset up by id, like EffectQuery; MediaDb.getEffectOrDefault falls back on a miss.
 */
public class EffectLookupQuery extends EffectQuery {

    public EffectLookupQuery(int id) {
        super(id);
    }
}
