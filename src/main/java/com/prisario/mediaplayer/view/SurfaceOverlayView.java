/*
 * Routes every touch through a GestureDetector whose listener sorts the touch into a gesture and
 * calls the shared VideoPlayController. The scroll mode is chosen on the first scroll event of a
 * drag and kept until the finger lifts, when onTouchUp closes the gesture. setVideoController must
 * be called first: without a controller the view returns false and touches pass to the views
 * beneath. setGestureDisabled blocks only double taps and drags.
 */
package com.prisario.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.model.video.VideoPlayController;

/**
 * Transparent view over the video surface that turns touches into player gestures for the
 * VideoPlayController: a horizontal drag seeks, a vertical drag on the left half sets brightness
 * and on the right half volume, a double tap on the left/right third rewinds/fast-forwards (in
 * the middle it toggles playback), and a single tap closes an open panel or shows or hides the
 * controls.
 * While gestures are disabled (player locked) only the single tap is handled.
 */
public class SurfaceOverlayView extends View {
    /**
     * Which drag is in progress. It stays fixed for the whole drag, so a seek never turns into a
     * volume change halfway through.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_SEEK = 1;
    private static final int SCROLL_BRIGHTNESS = 2;
    private static final int SCROLL_VOLUME = 3;

    private VideoPlayController controller;
    private boolean gestureDisabled;
    private int scrollMode = SCROLL_NONE;
    private final GestureDetector detector;

    public SurfaceOverlayView(Context context) {
        this(context, null);
    }

    public SurfaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new OverlayGestureListener());
    }

    public void setVideoController(VideoPlayController controller) {
        this.controller = controller;
    }

    public void setGestureDisabled(boolean disabled) {
        this.gestureDisabled = disabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return false;
        }
        // The detector runs first, so its onDown can clear the mode before the up/cancel check
        // below reads it.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onTouchUp is sent only after a real drag; taps end with no extra call, and the mode is
        // cleared either way.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrollMode != SCROLL_NONE) {
                controller.onTouchUp(event);
            }
            scrollMode = SCROLL_NONE;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch starts fresh: no mode, and the controller drops its state from the
            // last gesture.
            scrollMode = SCROLL_NONE;
            controller.reset();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // If dismissPanels returns true, the tap was used to close something; only when it
            // returns false are the controls toggled. This branch runs even while gestures are
            // disabled.
            if (!controller.dismissPanels()) {
                controller.toggleControls();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (gestureDisabled) {
                return false;
            }
            // Example: a width of 900 puts the thirds at 300 and 600, so x=100 rewinds, x=700
            // fast-forwards and x=450 toggles playback.
            float third = getWidth() / 3f;
            // 5 rewinds, 6 fast-forwards, anything else toggles playback (see onFastSeek).
            int keyCode = e.getX() < third ? 5 : e.getX() > third * 2 ? 6 : 0;
            controller.onFastSeek(keyCode);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The zero-size check guards the divisions by width and height below.
            if (gestureDisabled || getWidth() == 0 || getHeight() == 0) {
                return false;
            }
            if (scrollMode == SCROLL_NONE) {
                // Ties go to seeking. A mostly vertical start picks brightness or volume by where
                // the drag began: x=200 on a 900-wide view is left of 450, so it adjusts
                // brightness.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    scrollMode = SCROLL_SEEK;
                } else {
                    // e1 can be null, so the current point stands in for the start.
                    float startX = e1 != null ? e1.getX() : e2.getX();
                    scrollMode = startX < getWidth() / 2f ? SCROLL_BRIGHTNESS : SCROLL_VOLUME;
                }
            }
            // The action argument tells the controller which drag this is: MOVE for seek, DOWN for
            // brightness, UP for volume.
            switch (scrollMode) {
                // distanceX is the last position minus the current one, so it is negative when
                // moving right. A 90 px move right on a 900-wide view sends 0.1.
                case SCROLL_SEEK:
                    // A drag to the right moves forward; x is the share of the width moved, y the
                    // distance moved since the drag began, which the seek bar follows.
                    controller.onGesture(e2, MotionEvent.ACTION_MOVE, -distanceX / getWidth(),
                            e1 != null ? e2.getX() - e1.getX() : 0);
                    break;
                // distanceY is positive when the finger moves up, so 160 px up on a 1600-high view
                // sends 0.1.
                case SCROLL_BRIGHTNESS:
                    // A drag up raises the value; x is the share of the height moved.
                    controller.onGesture(e2, MotionEvent.ACTION_DOWN, distanceY / getHeight(), 0);
                    break;
                case SCROLL_VOLUME:
                    // Same scaling as brightness, used for drags that begin on the right half.
                    controller.onGesture(e2, MotionEvent.ACTION_UP, distanceY / getHeight(), 0);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
