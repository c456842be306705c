/*
 * A square image view that can round any of its four corners. Each draw renders the normal content
 * into an offscreen ARGB bitmap and erases a wedge outside each enabled rounded corner using a
 * DST_OUT paint. The result is then copied onto the real canvas. Radii and corner flags come from
 * styled attributes. Without attributes, the radii are 10 scaled by screen density and no corner
 * is rounded.
 */
package com.prisario.videoplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import ui.res.styleable.attrs.ColorTextStyleable;

public class CornerImageView extends SquareImageView {

	private Paint cornerPaint;
	private Paint layerPaint;
	/**
	 * Defaults are 10. They are scaled by density only when there are no attributes; when
	 * attributes are given, the raw 10 is the pixel fallback.
	 */
	private int cornerRadiusX = 10;
	private int cornerRadiusY = 10;
	
	private boolean roundTopLeft;
	private boolean roundBottomLeft;
	private boolean roundTopRight;
	private boolean roundBottomRight;
	
	public CornerImageView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if(attrs != null) {
			// The numeric indices are positions within the ColorTextStyleable arrays, so
			// reordering those arrays changes which attribute feeds which field.
			TypedArray a = context.obtainStyledAttributes(attrs, ColorTextStyleable.CornerRadius);
			cornerRadiusX = a.getDimensionPixelSize(1, cornerRadiusX );
			cornerRadiusY = a.getDimensionPixelSize(0, cornerRadiusY );
			
			// Any corner flag missing from the attributes is false, leaving that corner square.
			a = context.obtainStyledAttributes(attrs, ColorTextStyleable.RoundedCorners);
			roundTopLeft = a.getBoolean(1, false);
			roundBottomLeft = a.getBoolean(0, false);
			roundTopRight = a.getBoolean(3, false);
			roundBottomRight = a.getBoolean(2, false);
			
		} else {
			// For example, a density of 2 turns the default radii into 20 pixels.
			float density =  context.getResources().getDisplayMetrics().density;
			cornerRadiusX = (int) (cornerRadiusX *density);
			cornerRadiusY = (int) (cornerRadiusY *density);
		}
		
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears the destination wherever the path is filled. Only the paint's alpha
		// matters, not its white color.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		layerPaint = new Paint();
		layerPaint.setXfermode(null);
	}

	/**
	 * Each corner helper fills the region between the corner point and a quarter of an ellipse
	 * inscribed in a 2*radiusX by 2*radiusY box, which cuts away the pixels outside the rounded
	 * edge.
	 */
	private void drawBottomLeftCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(0, getHeight() - cornerRadiusY);
		p.lineTo(0, getHeight());
		p.lineTo(cornerRadiusX, getHeight());
		RectF innerCircle = new RectF(0, getHeight() - cornerRadiusY * 2, 0 + cornerRadiusX * 2,
				getHeight());
		// The arc starts at the bottom point of the ellipse, (radiusX, height), which is where the
		// path already stands, and sweeps 90° to the left point, (0, height - radiusY).
		p.arcTo(innerCircle, 90, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(0, cornerRadiusY);
		p.lineTo(0, 0);
		p.lineTo(cornerRadiusX, 0);
		RectF innerCircle = new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2);
		// The arc starts at the top point, (radiusX, 0), and sweeps -90° counter-clockwise to the
		// left point, (0, radiusY).
		p.arcTo(innerCircle, -90, -90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(getWidth() - cornerRadiusX, getHeight());
		p.lineTo(getWidth(), getHeight());
		p.lineTo(getWidth(), getHeight() - cornerRadiusY);
		RectF innerCircle = new RectF(getWidth() - cornerRadiusX * 2, getHeight()
				- cornerRadiusY * 2, getWidth(), getHeight());
		// The arc starts at the right point, (width, height - radiusY), and sweeps to the bottom
		// point, (width - radiusX, height).
		p.arcTo(innerCircle, 0, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(getWidth(), cornerRadiusY);
		p.lineTo(getWidth(), 0);
		p.lineTo(getWidth() - cornerRadiusX, 0);
		RectF innerCircle = new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), 0 + cornerRadiusY * 2);
		// The arc starts at the top point, (width - radiusX, 0), and sweeps to the right point,
		// (width, radiusY).
		p.arcTo(innerCircle, -90, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			// ARGB_8888 supplies the alpha channel that the erased corners need. A zero width or
			// height makes createBitmap throw, which the catch below turns into an empty frame.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			
			// The content is drawn into the offscreen canvas, so the corner erasing affects only
			// this view's pixels and not whatever lies behind it.
			super.draw(c);

			if(roundTopLeft) {
				drawTopLeftCorner(c);
			}
			
			if(roundTopRight) {
				drawTopRightCorner(c);
			}
			
			if(roundBottomLeft) {
				drawBottomLeftCorner(c);
			}
			
			if(roundBottomRight) {
				drawBottomRightCorner(c);
			}
			
			// layerPaint has no transfer mode, so the bitmap is composited normally, and its
			// transparent corners show the background.
			canvas.drawBitmap(bitmap, 0, 0, layerPaint);
			// A new bitmap is made on every draw, so each one is released after it has been
			// copied.
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
