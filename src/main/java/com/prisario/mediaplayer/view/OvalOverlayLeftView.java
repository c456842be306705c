/*
 * Fills a translucent white band over the left quarter of the view, with a right edge that bulges
 * inward as a quadratic curve.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.UiUtil;

public class OvalOverlayLeftView extends View {
	private Paint paint;
	private Context context;
	public OvalOverlayLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(0x33ffffff);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); // 设置消除锯齿  
		paint.setDither(true);//设置防抖动  
		this.context=context;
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
		path.lineTo(0, 0);
		path.lineTo(whidth/4, 0);
		// The control point sits a quarter of getShorterSide past x = width / 4, so the curve
		// peaks halfway there. Width 1600 and side 1000 put the edge at 400, the control point at
		// 650 and the peak at 525.
		path.quadTo(whidth/4 + UiUtil.getShorterSide(context) / 4, height/2, whidth/4, height);
		path.lineTo(whidth * 4 / 16, height);
		path.lineTo(0, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
