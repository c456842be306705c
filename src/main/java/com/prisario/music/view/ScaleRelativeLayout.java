/*
 * Lays out its children as if the layout filled the whole screen, then draws them scaled to fit
 * the view's own height and centered; it can also block touches from reaching the children.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lb.library.UiUtil;

public class ScaleRelativeLayout extends RelativeLayout {

	float measuredWidth, measuredHeight;
	float designWidth, designHeight;
	boolean interceptTouch;

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptTouch(boolean interceptTouch) {
		this.interceptTouch = interceptTouch;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Scale is content height over screen height, about the view center. Example: a 960 px
		// view on a 1920 px screen draws at 0.5, and the shift of (960 - 1920) / 2 = -480 puts the
		// content's center on the view's center.
		float scale = (measuredHeight - getPaddingTop() - getPaddingBottom()) / designHeight;
		canvas.scale(scale, scale, measuredWidth / 2f, measuredHeight / 2f);

		canvas.translate(0, (measuredHeight - designHeight) / 2);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When interceptTouch is true every event is taken here, so children receive none.
		return interceptTouch || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stores the size granted by the parent before the super call measures children against
		// the full screen size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		designHeight = UiUtil.getScreenHeight(getContext());
		designWidth = UiUtil.getScreenWidth(getContext());

		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();

		super.onMeasure(MeasureSpec.makeMeasureSpec((int) designWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) designHeight, MeasureSpec.EXACTLY));
	}

}
