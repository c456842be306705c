/*
 * Spins an image slowly around its center while spinning is on and the view is attached, and draws
 * a faint circular border on top that does not turn. An ObjectAnimator drives the degrees property
 * through setDegrees; updateAnimation pauses it by saving the play time and cancelling, and
 * resumes from that time.
 */
package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

public class RotationalImageView extends AppCompatImageView {
	private boolean spinning, attached;
	private ObjectAnimator rotateAnimator;
	private float degrees;
	private long playTime;
	private Paint borderPaint;

	public void onRotationHook() {
	}

	private void updateAnimation() {
		if (spinning && attached) {
			if (rotateAnimator != null && !rotateAnimator.isRunning()) {
				rotateAnimator.start();
				// Set after start so the restarted loop resumes at the saved angle instead of 0.
				rotateAnimator.setCurrentPlayTime(playTime);
			}
		} else {
			if (rotateAnimator != null && rotateAnimator.isRunning()) {
				playTime = rotateAnimator.getCurrentPlayTime();
				rotateAnimator.cancel();
			}
		}
	}

	public RotationalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Animates degrees through setDegrees, found by reflection, from 0 to 359 over 30 s in an
		// endless linear loop, about 12° per second.
		rotateAnimator = ObjectAnimator.ofFloat(this, "degrees", 0, 359);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(-1);
		rotateAnimator.setDuration(30000);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(0x33000000);
		// The stroke width is the left padding as read at construction.
		borderPaint.setStrokeWidth(getPaddingLeft());
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setSpinning(boolean spin) {
		if (spinning != spin) {
			spinning = spin;
			updateAnimation();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		updateAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		updateAnimation();
		super.onDetachedFromWindow();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// rotate the image around its center
		canvas.save();
		canvas.rotate(degrees, width / 2f, height / 2f);
		super.onDraw(canvas);
		canvas.restore();

		// Drawn after restore so the border stays still; subtracting the stroke width keeps the
		// whole stroke inside the view.
		canvas.drawCircle(width / 2f, height / 2f, (Math.min(width, height) - borderPaint.getStrokeWidth()) / 2, borderPaint);
	}

	/**
	 * Kept from shrinking because the animator reaches it only by reflection.
	 */
	@Keep
	public void setDegrees(float value) {
		if (degrees != value) {
			degrees = value;
			invalidate();
		}

	}
}
