/*
 * Holds four fixed integer identifiers in one shared, mutable public array.
 */
package com.lb.library;

public final class AttrIds {
    public static final int attrIds[] = new int[]{2130968872,
            2130968873,
            2130968874,
            2130968875};
}
