/*
 * Empty marker type, accepted as the second argument of initialize.
 */
package com.lb.library;

public interface ActivityPredicate {

}
