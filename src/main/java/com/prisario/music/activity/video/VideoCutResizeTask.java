/*
 * Runnable that sizes the cut screen's surface view to the largest rectangle with the video's
 * aspect ratio that fits inside the surface's parent. It then applies that size through the view's
 * FrameLayout params. It reads the parent's laid-out width and height, so it must run after
 * layout, when those are non-zero.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.FrameLayout;

import com.prisario.mediaplayer.entity.MediaItem;

class VideoCutResizeTask implements Runnable {
    final VideoCutActivity activity;
    final MediaItem item;

    VideoCutResizeTask(VideoCutActivity videoCutActivity, MediaItem mediaItem) {
        activity = videoCutActivity;
        item = mediaItem;
    }

    @Override
    public void run() {
        float width;
        float height;
        View surfaceParent = (View) activity.surfaceView.getParent();
        float parentWidth = (float) surfaceParent.getWidth();
        float parentHeight = (float) surfaceParent.getHeight();
        int widthSize = item.getWidth();
        int heightSize = item.getHeight();
        // Fit the video inside the parent while keeping its aspect ratio
        if (parentWidth * ((float) heightSize) > ((float) widthSize) * parentHeight) {
            width = (((float) widthSize) * parentHeight) / ((float) heightSize);
            height = parentHeight;
        } else {
            width = parentWidth;
            height = (((float) heightSize) * parentWidth) / ((float) widthSize);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.surfaceView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        activity.surfaceView.setLayoutParams(layoutParams);
    }
}
