/*
 * Maps an item to ContentValues, a table name, and an id-based selection.
 */
package com.lb.library;

import android.content.ContentValues;

public interface RecordMapper<T> {
    void fillValues(ContentValues values, T item);

    String getTableName();

    String getIdSelection(T item);

    String[] getIdArgs(T item);
}
