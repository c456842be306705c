/*
 * Draws a rotary knob: a 240-degree track arc with a progress arc over it around a background
 * drawable, plus a marker and icon rotated to match the progress. Drag gestures around the knob's
 * centre are turned into progress snapped to multiples of step. onSizeChanged computes the square
 * thumbBounds and the arcBounds that both drawing and touch handling read. onTouchEvent sends each
 * move through updateProgressFromTouch, which measures the angle from the last accepted touch
 * point with angleBetween. The listener is told when tracking starts and stops and each time the
 * snapped value changes.
 */
package com.prisario.videoplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.res.attrs.view.Styleable;
import app.video.player.activity.StepChangeReceiver;
import com.lb.library.DebugConfig;
import com.lb.library.ViewStateUtil;
import compat.graphics.drawable.tint.util.DrawableTintCompat;

public class RotateStepBar extends View {
	private Drawable markerDrawable;
	private Drawable iconDrawable;
	private Drawable backgroundDrawable;
	private int trackColor;
	private int progressColor;
	private int progress;
	private int max;
	private int padding;
	private int strokeWidth;
	private OnStepChangeListener listener;
	private Paint paint;
	private RectF arcBounds = new RectF();
	private Rect thumbBounds = new Rect();
	/**
	 * This is the last touch point at which progress was accepted; it moves only on down and when
	 * the step changes, so small drags add up.
	 */
	private float touchX, touchY;
	private int step;
	/**
	 * These are scratch vectors reused by angleBetween, so it allocates nothing per call.
	 */
	private PointF vectorA = new PointF();
	private PointF vectorB = new PointF();

	public RotateStepBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = getResources().obtainAttributes(attrs, Styleable.RotateStepBar);
		markerDrawable = array.getDrawable(2);
		iconDrawable = array.getDrawable(3);
		backgroundDrawable = array.getDrawable(5);
		trackColor = array.getColor(1, Color.BLACK);
		progressColor = array.getColor(8, Color.BLUE);
		progress = array.getInt(7, 0);
		max = array.getInt(4, 100);
		step = array.getInt(0, 5);
		padding = array.getDimensionPixelSize(6, 4);
		strokeWidth = array.getDimensionPixelSize(9, 6);
		array.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);

		// 处理icon
		if (iconDrawable != null) {
			iconDrawable = DrawableTintCompat.wrap(iconDrawable);
		}
		DrawableTintCompat.setTintList(iconDrawable, ViewStateUtil.createColorStateList(progressColor, trackColor));
	}

	/**
	 * The signed angle around the thumb centre is divided by 180, so half a turn equals max.
	 * Example: max 100, step 5, progress 40, a 36-degree clockwise drag gives 0.2, so +20, then
	 * 60.
	 */
	private boolean updateProgressFromTouch(float touchX, float touchY) {
		float angle = angleBetween(thumbBounds.centerX(), thumbBounds.centerY(), this.touchX,
				this.touchY, touchX, touchY);
		angle /= 180;
		// The int cast truncates. A 1-degree drag with max 100 yields 0.55, which becomes 0, so
		// nothing changes until the angle grows.
		int progress = this.progress + (int) (angle * max);
		progress = Math.min(Math.max(0, progress), max);
		// This rounds to the nearest multiple of step, for example 62 with step 5 gives 12.4, then
		// 12, then 60.
		int stepProgress = Math.round((float) progress / step) * step;
		if (DebugConfig.DEBUG) {
			Log.e("StepSeekBar", "progress:" + progress + " stepProgress:" + stepProgress);
		}
		// Returning false tells onTouchEvent to keep the old anchor point.
		if (stepProgress == this.progress) {
			return false;
		}
		this.progress = stepProgress;
		return true;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchX = event.getX();
			touchY = event.getY();
			postInvalidate();
			if (listener != null) {
				((StepChangeReceiver) listener).onStepTracking(this, true);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The anchor moves only after a real step change, so the next angle is measured from
			// that point.
			if (updateProgressFromTouch(event.getX(), event.getY())) {
				touchX = event.getX();
				touchY = event.getY();
				postInvalidate();
				if (listener != null) {
					((StepChangeReceiver) listener).onStepChanged(this, progress);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// The final position is applied but its result is ignored. The listener gets only
			// onStepTracking(false), even if progress changed here.
			updateProgressFromTouch(event.getX(), event.getY());
			postInvalidate();
			if (listener != null) {
				((StepChangeReceiver) listener).onStepTracking(this, false);
			}
			break;
		}
		}
		// Consuming every event while enabled keeps MOVE and UP events arriving at this view.
		return true;
	}

	/**
	 * acos of the normalised dot product gives 0 to 180 degrees. The sign comes from the z of the
	 * cross product, which in screen coordinates (y down) is positive for clockwise turns. If
	 * either point lies on the centre, it returns -180, which updateProgressFromTouch turns into
	 * minus max, clamped to 0.
	 */
	public float angleBetween(float centerX, float centerY, float v1x, float v1y, float v2x, float v2y) {
		v1x -= centerX;
		v2x -= centerX;
		v1y -= centerY;
		v2y -= centerY;
		float v1Length = (float) Math.sqrt(v1x * v1x + v1y * v1y);
		float v2Length = (float) Math.sqrt(v2x * v2x + v2y * v2y);
		float vectorLength = v1Length * v2Length;
		if (vectorLength == 0) {
			return -180;
		}
		float cos = (v1x * v2x + v1y * v2y) / vectorLength;
		float rtn = (float) Math.toDegrees((float) Math.acos(cos));
		vectorA.set(v1x, v1y);
		vectorB.set(v2x, v2y);
		float z = vectorA.x * vectorB.y - vectorA.y * vectorB.x;
		return z < 0 ? -rtn : rtn;
	}

	public int getMax() {
		return max;
	}

	/**
	 * The value is snapped to step but not clamped, and no listener is called.
	 */
	public void setProgress(int progress) {
		progress = Math.round((float) progress / step) * step;
		if (this.progress != progress) {
			this.progress = progress;
			this.postInvalidate();
		}
	}

	public void setOnStepChangeListener(OnStepChangeListener activity) {
		listener = activity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST, the width asks for the background's intrinsic width plus ring room on
		// both sides, capped at the offered size. For example, stroke 6, padding 4 and a 100px
		// background give 120.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			int dsWidth = (strokeWidth + padding) * 2;
			dsWidth += backgroundDrawable.getIntrinsicWidth();
			int width = dsWidth + getPaddingLeft() + getPaddingRight();
			int wSize = MeasureSpec.getSize(widthMeasureSpec);
			if (DebugConfig.DEBUG) {
				Log.e("RotateStepBar", "mMaxWidth:" + wSize + " width:" + width);
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((wSize <= 0 || width <= wSize) ? width : wSize,
					MeasureSpec.EXACTLY);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Ring room is added only at the top, because the arc's gap is at the bottom. The same
			// example gives 110.
			int dsHeight = strokeWidth + padding;
			dsHeight += backgroundDrawable.getIntrinsicHeight();
			int height = dsHeight + getPaddingTop() + getPaddingBottom();
			int hSize = MeasureSpec.getSize(heightMeasureSpec);
			if (DebugConfig.DEBUG) {
				Log.e("RotateStepBar", "mMaxHeight:" + hSize + " height:" + height);
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((hSize <= 0 || height <= hSize) ? height : hSize,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// The thumb side is the smaller of the two spaces left after the ring. Example: 120x110
		// with no view padding gives min(100, 100) = 100, left 10, top 10.
		int size = Math.min(
				width - getPaddingLeft() - getPaddingRight() - (strokeWidth + padding) * 2,
				height - getPaddingTop() - getPaddingBottom() - (strokeWidth + padding));
		thumbBounds.set(0, 0, size, size);
		int left = width / 2 - size / 2;
		int top = getPaddingTop() + strokeWidth + padding
				+ (height - getPaddingTop() - getPaddingBottom() - (strokeWidth + padding) - size) / 2;
		thumbBounds.offsetTo(left, top);

		arcBounds.set(thumbBounds);
		// Growing the box by half the stroke plus padding keeps the stroke's inner edge padding
		// pixels away from the thumb.
		float extraSize = strokeWidth / 2.0f + padding;
		arcBounds.inset(-extraSize, -extraSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画背景
		backgroundDrawable.setBounds(thumbBounds);
		backgroundDrawable.draw(canvas);

		// Angles run clockwise from 3 o'clock, so the arc spans -210 (lower left) to 30 (lower
		// right). Progress 50 of 100 sweeps 120 and ends at the top.
		float arcSize = 240f * progress / max;
		paint.setColor(trackColor);
		canvas.drawArc(arcBounds, -210f, 240f, false, paint);
		paint.setColor(isEnabled() ? progressColor : 0xff505050);
		canvas.drawArc(arcBounds, -210f, arcSize, false, paint);

		float rotate = 240f * progress / max;
		float pX = thumbBounds.centerX();
		float pY = thumbBounds.centerY();

		canvas.save();
		// Subtracting 120 maps the range to -120 through +120. Half progress leaves the drawables
		// unrotated, matching the arc end at the top.
		canvas.rotate(rotate - 120f, pX, pY);

		// 画头部标志
		if (markerDrawable != null) {
			markerDrawable.setState(isEnabled() ? ViewStateUtil.STATE_ENABLED : ViewStateUtil.STATE_DISABLED);
			markerDrawable.setBounds(thumbBounds);
			markerDrawable.draw(canvas);
		}

		// 画中间图标
		if (iconDrawable != null) {
			iconDrawable.setState(isEnabled() ? ViewStateUtil.STATE_ENABLED : ViewStateUtil.STATE_DISABLED);
			iconDrawable.setBounds(thumbBounds);
			iconDrawable.draw(canvas);
		}

		// Restoring keeps the rotation from affecting later drawing on this canvas.
		canvas.restore();
	}
}
