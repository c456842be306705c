/*
 * Draws a ring-shaped progress indicator. A full circle is drawn in the background color, then an
 * arc in the progress color starts at the top and sweeps the progress/max share of 360 degrees.
 * The constructor reads optional XML attributes into the fields, and each setter changes one field
 * and requests a redraw. onDraw fits the largest square into the padded area and insets it by half
 * the stroke before drawing both arcs.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import video.player.hd.videoplayer.R;

public class CircleProgressView extends View
{

    /**
     * Denominator of the fill fraction; zero or a negative value draws no progress arc at all.
     */
    private int max = 100;
    private int progress;
    private int strokeWidth = 4;
    /**
     * The default progress color is opaque, and the background default is the same color at alpha
     * 0x80, about half transparent.
     */
    private int progressColor = 0xfffe801f;
    private int backgroundColor = 0x80fe801f;
    private RectF arcRect = new RectF();
    private Paint paint;

    public CircleProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        if (attrs != null)
        {
            TypedArray array = getResources().obtainAttributes(attrs, R.styleable.CIRCLE_PROGRESS_VIEW);
            // Indices follow the order of R.styleable.CIRCLE_PROGRESS_VIEW. Any missing
            // attribute keeps the field default.
            this.progress = array.getInt(2, progress);
            this.max = array.getInt(1, max);
            this.strokeWidth = array.getDimensionPixelSize(4, strokeWidth);
            this.backgroundColor = array.getColor(0, backgroundColor);
            this.progressColor = array.getColor(3, progressColor);
            array.recycle();
        }
        // The paint was given the default width before the attributes were read, so it is set
        // again here to apply a stroke width from XML.
        paint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

    public void setMax(int max)
    {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressColor(int progressColor)
    {
        this.progressColor = progressColor;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        int paddingLeft, paddingRight, paddingTop, paddingBottom;
        int width, height;
        float left, right, top, bottom;
        paddingLeft = getPaddingLeft();
        paddingRight = getWidth() - getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getHeight() - getPaddingBottom();
        width = paddingRight - paddingLeft;
        height = paddingBottom - paddingTop;
        // center a square on the shorter side of the padded area
        if (width < height)
        {
            left = paddingLeft;
            right = paddingRight;
            // Example: a padded area 100 wide and 200 tall with no padding gives width < height,
            // so the square spans top 50 to bottom 150.
            top = (height - width) / 2f + paddingTop;
            bottom = (height + width) / 2f + paddingTop;
        }
        else
        {
            top = paddingTop;
            bottom = paddingBottom;
            left = (width - height) / 2f + paddingLeft;
            right = (width + height) / 2f + paddingLeft;
        }
        // A stroke is centered on its path, so shrinking the rectangle by half the stroke keeps
        // the ring from being clipped at the view's edges.
        float padding = paint.getStrokeWidth() / 2;
        arcRect.set(left, top, right, bottom);
        arcRect.inset(padding, padding);

        paint.setColor(backgroundColor);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, 360, false, paint);

        paint.setColor(progressColor);
        // Example: progress 30 with max 120 gives 0.25, a 90 degree arc; the clamp on the next
        // line turns negative values into an empty ring and values above max into a full one.
        float proportion = max > 0 ? (float) progress / max : 0f;
        proportion = Math.max(0, Math.min(proportion, 1));
        canvas.drawArc(arcRect, -90, 360 * proportion, false, paint);
    }


    /**
     * Overrides the View method, so this color goes to the ring's track and the view background is
     * left unchanged.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        this.backgroundColor = color;
        postInvalidate();
    }
}
