/*
 * ViewDragHelper callback for DragDismissLayout. Only the layout's first child is captured, and it
 * moves sideways up to one layout width either way while its top stays fixed. On release it picks
 * a final left of 0, the width or minus the width, records the outcome in a dismissed flag the
 * layout can read or reset, and asks layout.dragHelper to settle there.
 */
package com.prisario.music.view;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the first child of a DragDismissLayout be dragged sideways. Released past a third of the
 * width, or flung away, it slides out and the layout is marked dismissed; otherwise it slides
 * back.
 */
class DragCallback extends ViewDragHelper.Callback {
    final DragDismissLayout layout;
    private boolean dismissed;

    DragCallback(DragDismissLayout layout, Object unused) {
        this.layout = layout;
    }

    boolean isDismissed() {
        return dismissed;
    }

    void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == DragDismissLayout.getFirstChild(layout);
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // A non-zero range lets the helper treat horizontal moves as drags of this child.
        return layout.getWidth();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(-layout.getWidth(), Math.min(layout.getWidth(), left));
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the child's current top keeps it from moving vertically.
        return child.getTop();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int width = layout.getWidth();
        int left = releasedChild.getLeft();
        int finalLeft = 0;
        // E.g. with width 900, a release at left 350 goes right, since 350 > 300. At left 100 it
        // goes right only with a rightward fling over 1000 px/s. At left -100 that same fling
        // leaves it in place, because the fling must point the same way as the offset.
        if (left > width / 3 || (xvel > 1000 && left > 0)) {
            finalLeft = width;
        } else if (left < -width / 3 || (xvel < -1000 && left < 0)) {
            finalLeft = -width;
        }
        dismissed = finalLeft != 0;
        layout.dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
        layout.invalidate();
    }
}
