/*
 * Renders a rotary knob: a ring and a thumb drawable turn together through a 240° sweep, and a
 * circle of tick marks is colored by how far progress reaches. updateProgress turns a drag around
 * the ring center into a signed angle, moves progress in proportion, clamps it to 0..max and snaps
 * it to step; onTouchEvent then redraws and notifies the SeekBarListener. onMeasure forces a
 * square size, and onSizeChanged places the ring and a 9 o'clock tick slot that onDraw rotates
 * into each tick position. The touchX/touchY anchor is shared by the touch handler and
 * updateProgress.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.ColorStateUtils;
import video.player.hd.videoplayer.R;

public class RotateCircleView extends View {

	private Drawable ringDrawable, thumbDrawable, tickDrawable;
	private int activeColor;
	private int inactiveColor;
	private int disabledColor;
	/**
	 * ringBounds is the square used by the ring, the thumb and the rotation center; thumbBounds is
	 * the tick slot left of the ring; layoutDial fills both.
	 */
	private Rect ringBounds, thumbBounds;
	private int max = 100;
	private int progress = 0;
	private int step = 1;
	private int margin = 0;
	/**
	 * onDraw spaces ticks 240 / (tickCount - 1) degrees apart, so the default 17 gives 15° per
	 * tick.
	 */
	private int tickCount = 17;
	private PointF startVector = new PointF();
	private PointF endVector = new PointF();
	/**
	 * Anchor of the current drag; updateProgress measures the angle from here, and it only moves
	 * when progress actually changes.
	 */
	private float touchX;
	private float touchY;
	private boolean pressed;

	private SeekBarListener listener;

	/**
	 * Takes the angle between the vectors from the ring center to the anchor and to (x, y): acos
	 * of the normalized dot product gives its size, and the sign of the 2D cross product gives its
	 * direction (positive is clockwise on screen, since y grows downward). A half turn covers the
	 * whole range, so with max 100 a 45° clockwise drag gives 0.25 * 100 = 25. Returns whether
	 * progress changed.
	 */
	private boolean updateProgress(float x, float y) {
		float cx = ringBounds.centerX();
		float cy = ringBounds.centerY();
		float x1 = touchX - cx;
		float x2 = x - cx;
		float y1 = touchY - cy;
		float y2 = y - cy;
		float den = (float) Math.sqrt(x1 * x1 + y1 * y1) * (float) Math.sqrt(x2 * x2 + y2 * y2);
		float angle;
		// A point exactly at the center has zero length; it counts as -180°, an increment of -max,
		// which clamps progress to 0.
		if (den == 0) {
			angle = -180;
		} else {
			float arc = (float) Math.toDegrees((float) Math.acos((x1 * x2 + y1 * y2) / den));
			startVector.set(x1, y1);
			endVector.set(x2, y2);
			float cross = startVector.x * endVector.y - startVector.y * endVector.x;
			angle = cross < 0 ? -arc : arc;
		}

		float degree = angle / 180;

		float increment = degree * max;
		// The increment is truncated toward zero, added, clamped to 0..max, then rounded to the
		// nearest multiple of step: with step 5, 40 + 23 = 63 becomes round(12.6) * 5 = 65. A drag
		// worth less than one unit leaves progress unchanged.
		int newProgress = Math.round((float) Math.min(Math.max(0, progress + (int) increment), max) / step) * step;
		boolean changed = newProgress != progress;
		progress = newProgress;
		return changed;
	}

	@Override
	public void onDraw(Canvas canvas) {
		boolean enabled = isEnabled();
		// Maps progress onto 0..240 degrees; turning by rotation - 120 puts progress 0 at 120°
		// counterclockwise of the drawable's upright pose, max at 120° clockwise, and half of max
		// (rotation 120) upright.
		float rotation = progress * 240f / max;

		float cx = ringBounds.centerX();
		float cy = ringBounds.centerY();

		canvas.save();
		canvas.rotate(rotation - 120, cx, cy);
		// Draw the ring
		if (ringDrawable != null) {
			ringDrawable.setState(enabled ? ColorStateUtils.ENABLED_STATE_SET : ColorStateUtils.NOT_ENABLED_STATE_SET);
			ringDrawable.setBounds(ringBounds);
			ringDrawable.draw(canvas);
		}

		// Draw the thumb
		if (thumbDrawable != null) {
			// The thumb is colored by a SRC_ATOP filter rather than by state: activeColor when
			// enabled, disabledColor otherwise.
			thumbDrawable.setColorFilter(enabled ? activeColor : disabledColor, PorterDuff.Mode.SRC_ATOP);
			thumbDrawable.setBounds(ringBounds);
			thumbDrawable.draw(canvas);
		}
		// Restored before the ticks so each tick is placed by its own rotation, not by the
		// progress rotation.
		canvas.restore();

		enabled = isEnabled();

		if (tickDrawable != null) {
			cx = ringBounds.centerX();
			cy = ringBounds.centerY();

			// The tick slot sits at 9 o'clock and is turned by angle - 30, so the first tick lands
			// 30° below 9 o'clock and the last 210° clockwise from it, near 4 o'clock, matching
			// the thumb's sweep of 120° either side of 12 o'clock.
			float eachAngle = 240f / (tickCount - 1);
			rotation = progress * 240f / max;

			for (int x = 0; x < tickCount; x++) {
				float angle = x * eachAngle;
				canvas.save();
				canvas.rotate(angle - 30f, cx, cy);

				// A tick is lit when its angle is at or below the progress rotation and progress
				// is not zero; at 50 of 100 (rotation 120, 15° apart) ticks 0 through 8 are lit.
				// Lit ticks take disabledColor when disabled; unlit ticks take inactiveColor
				// whether enabled or not.
				if (!enabled && angle <= rotation && rotation != 0) {
					tickDrawable.setState(ColorStateUtils.NOT_ENABLED_STATE_SET);
					// A GradientDrawable is recolored through its fill color; any other drawable
					// gets a SRC_ATOP color filter.
					if (!(tickDrawable instanceof GradientDrawable)) {
						tickDrawable.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
					} else {
						((GradientDrawable) (tickDrawable)).setColor(disabledColor);
					}
				} else {
					if (rotation != 0 && !(angle > rotation)) {
						tickDrawable.setState(ColorStateUtils.SELECTED_ENABLED_STATE_SET);
						if (!(tickDrawable instanceof GradientDrawable)) {
							tickDrawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP);
						} else {
							((GradientDrawable) (tickDrawable)).setColor(activeColor);
						}
					} else {
						tickDrawable.setState(ColorStateUtils.ENABLED_STATE_SET);
						if (!(tickDrawable instanceof GradientDrawable)) {
							tickDrawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP);
						} else {
							((GradientDrawable) (tickDrawable)).setColor(inactiveColor);
						}
					}

				}

				// All ticks share one drawable and one slot, so state and color are set on every
				// pass before drawing.
				tickDrawable.setBounds(thumbBounds);
				tickDrawable.draw(canvas);
				canvas.restore();

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();

		// In AT_MOST mode the wanted width is the ring's intrinsic width plus half a tick width
		// and the margin on each side, plus padding; it is used when it fits or when no size is
		// offered, otherwise the offered size is kept.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && ringDrawable != null) {
			final int thumbWidth = ringDrawable.getIntrinsicWidth() + (tickDrawable.getIntrinsicWidth() / 2 + margin) * 2 + paddingLeft + paddingRight;
			int width = MeasureSpec.getSize(widthMeasureSpec);
			if (width <= 0 || thumbWidth <= width) {
				width = thumbWidth;
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}

		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && ringDrawable != null) {
			final int thumbHeight = ringDrawable.getIntrinsicHeight() + (tickDrawable.getIntrinsicWidth() / 2 + margin) + paddingTop + paddingBottom;
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (height <= 0 || thumbHeight <= height) {
				height = thumbHeight;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}

		// The height spec is then copied from the width spec, so the view is always measured as an
		// exact square whose side comes from the width.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;

		final int[] iArr = new int[2];
		iArr[0] = widthMeasureSpec;
		iArr[1] = heightMeasureSpec;
		super.onMeasure(iArr[0], iArr[1]);
	}

	public RotateCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RotateCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Load attributes
		thumbBounds = new Rect();
		ringBounds = new Rect();
		// Defaults are set first so they hold when attrs is null or an attribute is absent;
		// without attrs the three drawables stay null and the draw steps that check for them are
		// skipped.
		activeColor = context.getResources().getColor(R.color.equalizer_theme_color);
		inactiveColor = Color.BLACK;
		disabledColor = 0xff4D4D4D;

		if (attrs != null) {
			// Attributes are read by position, so the indices must match the order of
			// R.styleable.ROTATE_CIRCLE_VIEW.
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ROTATE_CIRCLE_VIEW);

			// 转盘
			ringDrawable = a.getDrawable(2);
			thumbDrawable = a.getDrawable(3);
			tickDrawable = a.getDrawable(0);

			activeColor = a.getColor(8, activeColor);
			inactiveColor = a.getColor(7, inactiveColor);
			disabledColor = a.getColor(9, disabledColor);
			// Gap in pixels between the ring edge and the tick slot, truncated from the dimension.
			margin = (int) a.getDimension(5, margin);
			// 分段数
			tickCount = a.getInt(1, tickCount);
			// 最大阈值
			max = a.getInt(4, max);
			// 当前阈值
			progress = a.getInt(6, progress);
			step = a.getInt(10, step);

		}

	}

	/**
	 * The tick slot is half the tick's intrinsic size. The ring side is the smaller of the width
	 * less a slot and margin on each side and the height less one slot and margin above; the ring
	 * is centered horizontally below that top band. Example: 300x300, no padding, 20x20 tick,
	 * margin 5: slot 10, side min(270, 285) = 270, ring at (15, 15), slot at (0, 145) beside the
	 * ring's center.
	 */
	private void layoutDial(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		thumbBounds.set(0, 0, tickDrawable.getIntrinsicWidth() / 2, tickDrawable.getIntrinsicHeight() / 2);

		final int i = Math.min(width - paddingLeft - paddingRight - (thumbBounds.width() + margin) * 2, height - paddingTop - paddingBottom
				- (thumbBounds.width() + margin));
		ringBounds.set(0, 0, i, i);
		final int x = (width / 2) - (i / 2);
		final int y = paddingTop + thumbBounds.width() + margin;

		ringBounds.offsetTo(x, y);

		thumbBounds.offsetTo(ringBounds.left - margin - thumbBounds.width(), ringBounds.centerY() - thumbBounds.height() / 2);

	}

	public int getMax() {
		return max;
	}

	/**
	 * A disabled view always shows the not-enabled state; otherwise the pressed or the empty
	 * state. Redraws only when a ring drawable exists.
	 */
	public void setPressedState(boolean state) {
		if (ringDrawable != null) {
			if (!isEnabled()) {
				ringDrawable.setState(ColorStateUtils.NOT_ENABLED_STATE_SET);
			} else {
				ringDrawable.setState(state ? ColorStateUtils.PRESSED_ENABLED_STATE_SET : ColorStateUtils.EMPTY_STATE_SET);
			}
			postInvalidate();
		}
	}

	public void setListener(SeekBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Only snaps to the nearest step, so callers pass a value within 0..max; with step 5, 62
	 * becomes round(12.4) * 5 = 60. Redraws on change and does not call the listener.
	 */
	public void setProgress(int progress) {
		int newProgress = Math.round((float) progress / step) * step;
		if (newProgress != this.progress) {
			this.progress = newProgress;
			invalidate();
		}
	}

	public void setProgressColor(int progressColor) {
		activeColor = progressColor;
		postInvalidate();
	}

	/**
	 * Reports the drag flag kept by onTouchEvent instead of View's own pressed state.
	 */
	@Override
	public boolean isPressed() {
		return pressed;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// layoutDial reads the tick drawable's size first; a failure there, such as a missing tick
		// drawable, is printed and the bounds keep their earlier values.
		try {
			layoutDial(width, height, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			pressed = true;
			touchX = event.getX();
			touchY = event.getY();

			setPressedState(true);

			// Stops the parent from taking over the gesture, such as a scrolling container, until
			// UP or CANCEL releases it.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_MOVE:
			// Because the anchor only moves on a change, small motions build up: with max 100 one
			// unit needs about 1.8° of turn, measured from the same anchor until it is reached.
			if (updateProgress(event.getX(), event.getY())) {
				touchX = event.getX();
				touchY = event.getY();
				postInvalidate();

				if (listener != null) {
					listener.onRotateChanged(this, progress);
				}
			}
			return true;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			// Do one last progress update; a changed step is drawn and reported like a move.
			if (updateProgress(event.getX(), event.getY())) {
				postInvalidate();
				if (listener != null) {
					listener.onRotateChanged(this, progress);
				}
			}

			setPressedState(false);

			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Re-applies the ring state so that disabling during a press does not leave it looking
		// pressed.
		setPressedState(false);
	}
}
