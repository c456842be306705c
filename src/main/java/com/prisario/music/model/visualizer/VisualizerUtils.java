/*
 * Static helpers for the visualizer renderers; smooth applies a moving-average filter to an array
 * in place.
 */
package com.prisario.music.model.visualizer;

/**
 * Helpers shared by the visualizer renderers.
 */
final class VisualizerUtils {

    private VisualizerUtils() {
    }

    /**
     * Replaces each value, in place, by the mean of the values within radius of it (fewer at the
     * ends). For example, radius 1 turns {0, 3, 0} into {1.5, 1, 1.5}.
     */
    static void smooth(float[] values, int radius) {
        if (values == null || values.length == 0 || radius <= 0) {
            return;
        }
        // Reading from a copy makes each mean use the original neighbours, not values already
        // smoothed earlier in the pass.
        float[] source = values.clone();
        for (int i = 0; i < source.length; i++) {
            float sum = 0;
            int count = 0;
            // The window is cut to the array's bounds, so count shrinks near the ends and is never
            // 0, since j = i is always included.
            for (int j = Math.max(0, i - radius); j <= Math.min(source.length - 1, i + radius); j++) {
                sum += source[j];
                count++;
            }
            values[i] = sum / count;
        }
    }
}
