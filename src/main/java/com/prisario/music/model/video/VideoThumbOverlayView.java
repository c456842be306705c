/*
 * Holds the seek-preview thumbnail for the video player, passing show, hide and configuration
 * changes straight to a ThumbPreviewOverlay it creates for the hosting activity.
 */
package com.prisario.music.model.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.music.activity.video.VideoPlayActivity;

public class VideoThumbOverlayView extends FrameLayout {

    private VideoPlayActivity activity;
    private ThumbPreviewOverlay thumbHelper;

    public VideoThumbOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a VideoPlayActivity, or the cast throws ClassCastException.
        activity = ((VideoPlayActivity) context);
        this.thumbHelper = new ThumbPreviewOverlay(activity);
    }

    public void hideThumb() {
        this.thumbHelper.hide();
    }

    /**
     * Gives callers direct access to the helper.
     */
    public ThumbPreviewOverlay getThumbHelper() {
        return this.thumbHelper;
    }

    public void showThumb() {
        this.thumbHelper.show();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.thumbHelper.onConfigurationChanged(configuration);
    }
}
