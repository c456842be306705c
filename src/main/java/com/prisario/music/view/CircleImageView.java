/*
 * Image view that paints its image as a circle filled by a bitmap shader, scaled like centre crop.
 * Every image setter converts the content to a bitmap and rebuilds the shader; size changes
 * rebuild it for the new bounds; onDraw only fills a circle with the shaded paint. Updates
 * requested before construction finishes are deferred through ready and pendingUpdate.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private final RectF drawableRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapHeight;
    private int bitmapWidth;
    private float radius;
    /**
     * ready, pendingUpdate and bitmap have no initialisers, so values set by setters called from
     * the superclass constructor survive; giving them initialisers would reset those values.
     */
    private boolean ready;
    private boolean pendingUpdate;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because the overridden setScaleType stores nothing.
        super.setScaleType(SCALE_TYPE);
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        Bitmap bitmap;
        try {
            // Colour drawables and drawables without an intrinsic size are drawn into a 1x1
            // bitmap; RGB_565 has no alpha channel, so transparent areas lose their transparency.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            return null;
        }
        return bitmap;
    }

    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // With the radius at half the smaller side, a wide view shows a circle centred
        // horizontally.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted, and it changes nothing because the constructor already
        // applied it.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setShader(shader);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // Before layout the size is 0, giving radius 0 until onSizeChanged rebuilds the shader.
        drawableRect.set(0.0f, 0.0f, getWidth(), getHeight());
        radius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);
        shaderMatrix.set(null);
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying: a bitmap wider than the view is scaled to
        // the view's height and shifted left to centre it, otherwise it is scaled to the width and
        // shifted up. A 200x100 bitmap in a 100x100 view gives scale 1 and dx -50, showing the
        // middle 100 columns.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels by adding 0.5 and truncating.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

}
