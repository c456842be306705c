/*
 * Mutable pair of int fields holding the start and end of a range.
 */
package com.prisario.music.activity.music;

final class IntRange {
    int start;
    int end;

    IntRange(UnusedPlaceholder placeholder) {
    }

    private IntRange() {
    }
}
