/*
 * Clips an image view to a rounded rectangle inside its padding. init prepares an erasing paint
 * and a path with inverse fill. onSizeChanged rebuilds the path for each new size. draw renders
 * the normal content into an offscreen layer, then fills everything outside the rounded rectangle
 * with the erasing paint before the layer is merged back.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import video.player.hd.videoplayer.R;

public class CustomRoundAngleImageView extends AppCompatImageView
{
    /**
     * After init these hold pixels; the literal 10 is scaled as dp only when no attributes are
     * given.
     */
    private int radiusX = 10;
    private int radiusY = 10;

    private Paint paint;
    private Path path;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ROUND_ANGLE_IMAGE_VIEW);
            radiusX = ta.getDimensionPixelSize(0, radiusX);
            // XML supplies one radius for both axes, and its fallback of 10 is taken as raw
            // pixels, unlike the density-scaled branch below.
            radiusY = radiusX;
            ta.recycle();
        } else
        {
            // Example: on a screen with density 2.0, both radii become 20 pixels.
            float density = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * density);
            radiusY = (int) (radiusY * density);
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // erases the drawn content that lies outside the rounded path
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        path = new Path();
        // Inverse fill makes drawPath cover the region outside the rounded rectangle instead of
        // inside it.
        path.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The offscreen layer keeps the DST_OUT mask to this view's own pixels rather than what is
        // beneath. restoreToCount pops the layer.
        int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is left outside the rectangle, so any content drawn in the padding band is
        // erased as well.
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        path.reset();
        path.addRoundRect(rect, radiusX, radiusY, Path.Direction.CCW);
    }
}
