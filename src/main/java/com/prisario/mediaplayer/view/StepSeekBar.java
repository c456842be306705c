/*
 * Horizontal seek bar whose progress snaps to multiples of stepSize, with a marker drawable at
 * each step. onMeasure sizes it from a per-step width when the parent allows, and onSizeChanged
 * places the track between half-thumb insets. onDraw paints the track, the filled part and the
 * markers. Touch moves set progress and notify the listener, which also hears when tracking starts
 * and ends.
 */
package com.prisario.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.ColorStateUtils;
import com.lb.library.LogUtil;

import video.player.hd.videoplayer.R;

public class StepSeekBar extends View {
    private Drawable stepDrawable;//步进按钮
    private Drawable selectedStepDrawable;//步进按钮（已选中）
    private Drawable progressDrawable;
    private int progress;//当前进度[0,maxProgress]
    private int maxProgress;//最大进度
    private int stepSize;//步长
    private int thumbSize;//步进按钮大小
    private int trackHeight;//进度条高度
    /**
     * Width per step, used when measuring under AT_MOST; it is replaced by the parent width times
     * widthRatio when that ratio is set.
     */
    private int measuredWidth;//每一步的宽度
    private float widthRatio; // 宽度占父容器宽度的比例

    private Rect trackRect = new Rect();
    private Rect progressRect = new Rect();
    private Rect thumbRect = new Rect();

    private OnStepSeekBarChangeListener listener;

    public StepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by styleable index; the defaults are progress 0, max 100, step 5, a
        // 48 px thumb, a 6 px track and 128 px per step.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.StepSeekBar);
        stepDrawable = typedArray.getDrawable(1);
        selectedStepDrawable = typedArray.getDrawable(8);
        progressDrawable = typedArray.getDrawable(4);
        progress = typedArray.getInt(3, 0);
        maxProgress = typedArray.getInt(2, 100);
        stepSize = typedArray.getInt(0, 5);
        thumbSize = typedArray.getDimensionPixelSize(9, 48);
        trackHeight = typedArray.getDimensionPixelSize(5, 6);
        measuredWidth = typedArray.getDimensionPixelSize(6, 128);
        // -1 means no ratio, which keeps the fixed per-step width.
        widthRatio = typedArray.getFloat(7, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio != -1) {
            measuredWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * widthRatio);
        }
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            // Example: max 100 and step 5 give 20 steps, so the width is 20 * 128 + 48 = 2608 px
            // plus padding, cut to the parent's limit when that limit is positive and smaller.
            int width = maxProgress / stepSize * measuredWidth + thumbSize + getPaddingLeft() + getPaddingRight();
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (LogUtil.enabled) Log.e("StepSeekBar", "mMaxWidth:" + maxWidth + " width:" + width);
            if (maxWidth > 0 && width > maxWidth) {
                width = maxWidth;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            // Tall enough for the larger of thumb and track, capped the same way as the width.
            int height = Math.max(thumbSize, trackHeight) + getPaddingTop() + getPaddingBottom();
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (LogUtil.enabled) Log.e("StepSeekBar", "mMaxHeight:" + maxHeight + " height:" + height);
            if (maxHeight > 0 && height > maxHeight) {
                height = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        thumbRect.set(0, 0, thumbSize, thumbSize);

        int height = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - trackHeight) / 2;
        // The track is inset by half a thumb on each side and centered vertically; the fill rect
        // starts empty and onDraw sets its right edge.
        trackRect.set(getPaddingLeft() + thumbRect.width() / 2, height,
                w - getPaddingRight() - thumbRect.width() / 2, height + trackHeight);
        progressRect.set(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom);

        // Only the vertical place is fixed here; onDraw moves the thumb horizontally for each
        // marker.
        thumbRect.offsetTo(0, getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - thumbSize) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progressDrawable != null) {
            Drawable drawable;
            // A LayerDrawable gives its background layer for the track and its progress layer for
            // the fill; any other drawable serves for both, with different bounds.
            if (progressDrawable instanceof LayerDrawable) {
                drawable = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.background);
                if (drawable != null) {
                    drawable.setBounds(trackRect);
                    drawable.draw(canvas);
                }
            } else {
                progressDrawable.setBounds(trackRect);
                drawable = progressDrawable;
                drawable.draw(canvas);
            }
        }

        if (isEnabled() && progressDrawable != null && progress > 0) {
            // Example: progress 30 of 100 on a 500 px track fills 150 px.
            progressRect.right = progressRect.left + (int) (progress / (float) maxProgress * trackRect.width());
            Drawable drawable;
            if (progressDrawable instanceof LayerDrawable) {
                drawable = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.progress);
                if (drawable != null) {
                    if (drawable instanceof ClipDrawable) {
                        drawable.setBounds(trackRect);
                        // A clip drawable keeps the full track bounds and shows the fraction as a
                        // level out of 10000: 150 of 500 px gives 3000.
                        int level = (int) (progressRect.width() * 10000f) / trackRect.width();
                        drawable.setLevel(level);
                    } else {
                        drawable.setBounds(progressRect);
                    }
                    drawable.draw(canvas);
                }
            } else {
                progressDrawable.setBounds(progressRect);
                drawable = progressDrawable;
                drawable.draw(canvas);
            }
        }

        // stepCount steps give stepCount + 1 markers; max 100, step 5 and a 500 px track give 21
        // markers spaced 25 px apart.
        int stepCount = maxProgress / stepSize;
        float interval = trackRect.width() / (float) stepCount;
        int selectedIndex = progress / stepSize;
        for (int i = 0; i <= stepCount; i++) {
            thumbRect.offsetTo((int) (interval * i), thumbRect.top);
            Drawable drawable;
            // Example: progress 30 with step 5 gives index 6, so markers 0 to 6 get the
            // selected-and-enabled state and only marker 6 uses the selected drawable.
            if (selectedIndex >= i && selectedIndex == i) {
                drawable = selectedStepDrawable;
            } else {
                drawable = stepDrawable;
            }
            if (drawable != null) {
                drawable.setState(isEnabled() && selectedIndex >= i ? ColorStateUtils.SELECTED_ENABLED_STATE_SET : ColorStateUtils.EMPTY_STATE_SET);
                drawable.setBounds(thumbRect);
                // getCurrent draws the child chosen by the state just set, for state-list
                // drawables.
                drawable.getCurrent().draw(canvas);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (LogUtil.enabled)
            Log.d("StepSeekBar", "onTouchEvent:" + event.getX() + " " + event.getY());
        // Returning true whenever the view is enabled keeps the whole gesture here; on up or
        // cancel the final position is applied before the listener hears that tracking ended.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                updateProgressFromTouch(event.getX(), event.getY());
                if (listener != null) listener.onTrackingChanged(this, false);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                event.getX();
                event.getY();
                if (listener != null) listener.onTrackingChanged(this, true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updateProgressFromTouch(event.getX(), event.getY());
                break;
            }
        }
        return true;
    }

    private void updateProgressFromTouch(float touchX, float touchY) {
        // Example: track left 24, width 500, max 100: touch x 186 gives 32.4, which rounds to 32
        // and is clamped to 0..100; then 32 / 5 = 6.4 rounds to 6, so progress becomes 30.
        int p = Math.max(0, Math.round((touchX - trackRect.left) / trackRect.width() * maxProgress));
        p = Math.min(p, maxProgress);
        int stepProgress = Math.round((float) p / stepSize) * stepSize;
        if (LogUtil.enabled)
            Log.e("StepSeekBar", "handleUpTouch-->progress:" + p + " stepProgress:" + stepProgress);
        // The repaint and the listener call happen only when the snapped value changes.
        if (stepProgress != progress) {
            progress = stepProgress;
            postInvalidate();
            if (listener != null) listener.onProgressChanged(this, progress);
        }
    }

    public void setStepDrawable(Drawable stepDrawable) {
        this.stepDrawable = stepDrawable;
        postInvalidate();
    }

    public void setListener(OnStepSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Snaps the same way as touch input, so 33 becomes 35, but it never calls the listener.
        int stepProgress = Math.round((float) progress / stepSize) * stepSize;
        if (LogUtil.enabled)
            Log.e("StepSeekBar", "progress:" + progress + " stepProgress:" + stepProgress);
        if (stepProgress != this.progress) {
            this.progress = stepProgress;
            postInvalidate();
        }
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        postInvalidate();
    }

    public void setSelectedStepDrawable(Drawable selectedStepDrawable) {
        this.selectedStepDrawable = selectedStepDrawable;
        postInvalidate();
    }
}
