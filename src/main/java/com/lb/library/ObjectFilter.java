/*
 * Single-method predicate that decides whether an object is accepted.
 */
package com.lb.library;

public interface ObjectFilter {

    boolean accept(Object o);
}
