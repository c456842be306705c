/*
 * Declares an interface with no methods, so implementing it adds only a type.
 */
package com.lb.library;

public interface Marker {
}
