/*
 * Reports a finished drag-away to the DragDismissLayout's listener, passing the layout itself as
 * the view; it does nothing when no listener is set.
 */
package com.prisario.music.view;

/**
 * Tells the layout's listener, if any, that its content was dragged away.
 */
class DismissRunnable implements Runnable {
    final DragDismissLayout layout;

    DismissRunnable(DragDismissLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.listener != null) {
            layout.listener.onSlideCompleted(layout);
        }
    }
}
