/*
 * Receives edge updates from VideoCutRangeView, both while a handle moves and when it is let go.
 */
package com.prisario.mediaplayer.view;

/**
 * Callbacks of VideoCutRangeView. fromUser is true when a drag caused the change; fractions are
 * 0..1 of the video length.
 */
public interface RangeChangeListener {
    /**
     * A handle is being dragged; fraction is the position of the dragged handle.
     */
    void onRangeDragged(VideoCutRangeView view, boolean fromUser, float fraction);

    /**
     * During a drag this comes after onRangeDragged on every move, and once more on release,
     * always with both fractions.
     */
    void onRangeChanged(VideoCutRangeView view, boolean fromUser, float startFraction, float endFraction);
}
