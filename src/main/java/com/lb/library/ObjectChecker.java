/*
 * Single-method test on an arbitrary object, returning a boolean verdict.
 */
package com.lb.library;

public interface ObjectChecker {
    boolean check(Object o);
}
