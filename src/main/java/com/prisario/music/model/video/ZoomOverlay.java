/*
 * Shows a brief label for zoom changes, either a percentage or free text, that hides itself half a
 * second after the last update. Each show call cancels any pending ZoomHideRunnable on the label
 * and posts a new one 500 ms out, so rapid pinch updates keep the label visible. Text messages use
 * 36sp and scale values use 56sp. The background is transparent and the overlay does not take
 * touches.
 */
package com.prisario.music.model.video;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.video.VideoPlayActivity;

import video.player.hd.videoplayer.R;

public class ZoomOverlay extends BaseTipView {
    private TextView scaleText;

    public ZoomOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View root = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_zoom, null);
        scaleText = root.findViewById(R.id.tv_scale);
        return root;
    }

    private Runnable hideRunnable = new ZoomHideRunnable(this);

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected boolean isTouchable() {
        return false;
    }

    public void showText(String text) {
        show();
        scaleText.setText(text);
        if (null != hideRunnable) {
            scaleText.removeCallbacks(hideRunnable);
        }
        scaleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        scaleText.postDelayed(hideRunnable, 500);
    }

    @SuppressLint("SetTextI18n")
    public void showScale(float scale) {
        show();
        // The scale is multiplied by 100 and truncated, so 1.257 becomes 125%.
        scaleText.setText((int) (scale * 100) + "%");
        if (null != hideRunnable) {
            scaleText.removeCallbacks(hideRunnable);
        }
        scaleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        scaleText.postDelayed(hideRunnable, 500);
    }
}
