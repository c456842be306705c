/*
 * Fills a translucent white band over the right quarter of the view, mirroring the left overlay,
 * with a left edge that bulges inward as a quadratic curve.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.UiUtil;

public class OvalOverlayRightView extends View {
	private Paint paint;
	private Context context;
	public OvalOverlayRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(0x33ffffff);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); // 设置消除锯齿  
		paint.setDither(true);//设置防抖动  
		this.context = context;

	}

	/**
	 * 拉动界面 Bezier
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int whidth = getWidth();
		int height = getHeight();

		Path path = new Path();
		path.moveTo(whidth, 0);
		path.lineTo(3 * whidth / 4, 0);
		// The control point sits a quarter of getShorterSide before x = 3 * width / 4, and the
		// curve peaks halfway there. Width 1600 and side 1000 put the edge at 1200, the control
		// point at 950 and the peak at 1075.
		path.quadTo(3 * whidth / 4 - UiUtil.getShorterSide(context) / 4, height/2, 3 * whidth / 4, height);
		path.lineTo(3 * whidth / 4, height);
		path.lineTo(whidth, height);
		path.close();

		canvas.drawPath(path, paint);
	}
}
