package com.prisario.music.model.video;

import com.prisario.music.view.recycle.DragEnableCallback;

class QueueDragCallback implements DragEnableCallback {
    QueueDragCallback(QueueOverlay owner) {
    }

    /**
     * Every row can be dragged. The owner argument is not kept.
     */
    @Override
    public boolean isDragEnabled(int position) {
        return true;
    }
}
