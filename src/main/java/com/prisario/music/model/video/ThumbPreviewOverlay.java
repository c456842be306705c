/*
 * Shows a seek-preview popup with a video frame, a progress bar and a time label in the activity's
 * thumb_view container rather than through the base layout. show records the playback position as
 * baseTime. updateProgress labels later positions relative to it, and hide resets it and the frame
 * image. moveIndicator slides the popup or just its arrow to follow a horizontal touch position.
 * Updates are ignored while the view is not attached.
 */
package com.prisario.music.model.video;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.util.MediaUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class ThumbPreviewOverlay extends BaseTipView {
    private View rootView;
    private ImageView frameImage;
    private TextView frameText;
    private ProgressBar progressBar;

    private LinearLayout thumbLayout;
    private RelativeLayout indicatorLayout;
    private AppCompatImageView indicatorImage;

    private int baseTime;

    public ThumbPreviewOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected void addToLayout() {
        FrameLayout parent = activity.findViewById(R.id.thumb_view);
        // Appends the view as the topmost child of the thumb_view container.
        parent.addView(view, parent.getChildCount());
    }

    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.video_frame_pop, null);
        frameImage = rootView.findViewById(R.id.video_frame_image);
        frameText = rootView.findViewById(R.id.video_frame_text);
        progressBar = rootView.findViewById(R.id.video_frame_progress);

        thumbLayout = rootView.findViewById(R.id.ll_thumb);
        indicatorLayout = rootView.findViewById(R.id.rl_thumb);
        indicatorImage = rootView.findViewById(R.id.indicatie);

        return rootView;
    }

    @Override
    public void show() {
        if (view == null)
            view = createView();

        if (view.getParent() == null) {
            FrameLayout parent = activity.findViewById(R.id.thumb_view);
            parent.addView(view, parent.getChildCount());
        }

        // Later progress updates show their offset from this position.
        baseTime = AudioController.getInstance().getProgress();
    }

    @Override
    public void hide() {
        super.hide();
        baseTime = 0;
        if (frameImage != null)
            frameImage.setImageResource(R.drawable.player_frame_loading);
    }

    @Override
    protected int getLayoutWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void resetIndicator(){
        if(indicatorImage != null)
            indicatorImage.setTranslationX(0);
        if(indicatorLayout != null)
            indicatorLayout.setTranslationX(0);
    }

    /**
     * The indicator offsets depend on the screen width, so a rotation puts them back.
     */
    public void onConfigurationChanged(Configuration configuration) {
        resetIndicator();
    }

    /**
     * Ignored while the view is not attached. The progress bar maximum comes from getDuration().
     * Example with a base of 60000 ms and progress of 75000 ms: the text is the formatted 75000 ms
     * followed by "[+" and the formatted 15000 ms.
     */
    public void updateProgress(MediaItem mediaItem, int progress) {
        if (view == null || view.getParent() == null){
            return;
        }
        progressBar.setMax(mediaItem.getDuration());
        progressBar.setProgress(progress);

        StringBuffer txt = new StringBuffer();
        txt.append(MediaUtils.formatDurationMillis(progress));
        txt.append("[");
        // A position at the base or later gets "+", an earlier one gets "-", so the difference
        // shown is never negative.
        if (progress >= baseTime) {
            txt.append("+");
            txt.append(MediaUtils.formatDurationMillis(progress - baseTime));
        } else {
            txt.append("-");
            txt.append(MediaUtils.formatDurationMillis(baseTime - progress));
        }
        txt.append("]");
        frameText.setText(txt.toString());
    }

    public void setFrameBitmap(Bitmap bitmap) {
        if (bitmap == null || view == null || view.getParent() == null) {
            return;
        }
        frameImage.setImageBitmap(bitmap);
    }

    // Moves the preview box with the touch position; near the screen edges only the arrow moves
    public void moveIndicator(float pos){

        int screenW =UiUtil.getScreenWidth(activity);
        // The popup is 180 dp wide; this offset centres it on pos.
        float indicatorPos = pos - (MediaUtils.dpToPx(activity, 180) / 2.0f);
        // Example, if 180 dp were 180 px on a 1000 px screen: pos 50 moves only the arrow by -40.
        // pos 500 moves the whole box by 410. pos 960 moves the arrow by 870 - 820 = 50.
        if(pos < (MediaUtils.dpToPx(activity, 180) / 2.0f)) {
            indicatorImage.setTranslationX(indicatorPos);
        }
        else if(MediaUtils.dpToPx(activity,180) / 2.0f + pos < screenW){
            indicatorLayout.setTranslationX(indicatorPos);
        } else {
            indicatorImage.setTranslationX(indicatorPos - (screenW - MediaUtils.dpToPx(activity, 180)));
        }
    }
}
