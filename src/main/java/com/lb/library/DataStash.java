/*
 * Keeps values in one static HashMap keyed by string for the process lifetime. takeData either
 * reads a value or, with remove true, removes and returns it.
 */
package com.lb.library;

import java.util.HashMap;
import java.util.Map;

public class DataStash {
    private static final Map<String, Object> store = new HashMap();

    public static void putData(String key, Object value) {
        store.put(key, value);
    }

    public static Object takeData(String key, boolean remove) {
        return remove ? store.remove(key) : store.get(key);
    }
}
