/*
 * Drawable that strokes a circle inscribed in its bounds, coloured by a sweep gradient that runs
 * from transparent to opaque white around the centre. The result is a ring that fades along its
 * length, which CommenProgressView rotates to form a spinner.
 */
package com.lb.library.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public class ProgressRingDrawable extends  Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressRingDrawable(int stroke) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the stroke is subtracted so the stroke stays inside the bounds. For example, 100×80
        // bounds with an 8px stroke give r = 40 − 4 = 36.
        float r =Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth() / 2f ;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), r, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // SweepGradient fixes its centre when it is created, so the shader is rebuilt on every
        // bounds change to stay centred on the ring.
        paint.setShader(new SweepGradient(bounds.centerX(), bounds.centerY(), 0x00000000, 0xffffffff));
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return 255 - Color.alpha(paint.getColor());
    }
}
