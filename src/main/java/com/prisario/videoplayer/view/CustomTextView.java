/*
 * A text view that draws one slanted divider line near its right edge in the file_divider color,
 * underneath its text.
 */
package com.prisario.videoplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import video.player.hd.videoplayer.R;

/**
 *	具有分隔线文本框
 */
public class CustomTextView extends AppCompatTextView {

	private int indexAngleSize;
	private Paint paint;

	public CustomTextView(Context context) {
		super(context, null, android.R.attr.textViewStyle);
		initPaint();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
		initPaint();
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		// A dimension converted to whole pixels. It sets how far from the right edge the lower end
		// of the line sits.
		indexAngleSize = (int) getResources().getDimension(R.dimen.file_path_index_text_angle_size);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.file_divider));
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The line runs from (width - 3, 12) to (width - indexAngleSize, height - 12). For
		// example, with width 100, height 40 and a size of 15, it runs from (97, 12) to (85, 28).
		// Drawing before super.onDraw puts the text on top.
		canvas.drawLine(width - 3, 12, width - indexAngleSize, height - 12, paint);
		super.onDraw(canvas);
	}
}
