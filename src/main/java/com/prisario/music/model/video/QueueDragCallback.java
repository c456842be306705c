/*
 * Drag filter for the queue list that lets every row be dragged; the owner passed in is not kept.
 */
package com.prisario.music.model.video;

import com.prisario.music.view.recycle.DragFilter;

class QueueDragCallback implements DragFilter {
    QueueDragCallback(QueueOverlay owner) {
    }

    @Override
    public boolean canDrag(int position) {
        return true;
    }
}
