/*
 * Custom view that hands all lyric drawing, scrolling and touch to a pluggable LyricDrawer. Style
 * values read from XML attributes in the constructor stay in fields, so setDrawer can push them
 * into each new drawer; the view then forwards its padded size as bounds, each computeScroll as
 * updateScroll, onDraw and touch events. When the parent caps the height with AT_MOST, onMeasure
 * sizes the view to fit a number of lyric rows.
 */
package com.prisario.mediaplayer.lyric.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import video.player.hd.videoplayer.R;

public class LyricView extends View
{
    /**
     * -1 marks lineCount and lineSpacing as unset; as a color int, -1 is opaque white. Sizes are
     * in pixels.
     */
    private int normalColor = -1, highlightColor = -1, timeColor = -1, lineCount = -1;
    private float normalTextSize = 28, highlightTextSize = 32, timeTextSize = 28, lineSpacing = -1;
    private boolean scrollable;
    private long currentTime;
    private LyricDrawer drawer;

    public LyricView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (attrs != null)
        {
            // These indices are positions in R.styleable.LYRIC_VIEW and must follow that array's
            // order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LYRIC_VIEW);
            // Defaults apply when an attribute is absent; getDimensionPixelSize returns whole
            // pixels.
            normalTextSize = typedArray.getDimensionPixelSize(7, 28);
            highlightTextSize = typedArray.getDimensionPixelSize(1, 32);
            timeTextSize = typedArray.getDimensionPixelSize(4, 32);
            lineSpacing = typedArray.getDimensionPixelSize(8, -1);
            normalColor = typedArray.getColor(6, normalColor);
            highlightColor = typedArray.getColor(0, highlightColor);
            timeColor = typedArray.getColor(3, timeColor);
            lineCount = typedArray.getInt(5, lineCount);
            scrollable = typedArray.getBoolean(2, false);
            typedArray.recycle();
        }
    }

    public void setHighlightColor(int color)
    {
        this.highlightColor = color;
        if (drawer != null)
        {
            drawer.setHighlightColor(color);
            postInvalidate();
        }
    }

    /**
     * Kept even without a drawer so setDrawer can hand it over later.
     */
    public void setCurrentTime(long time)
    {
        this.currentTime = time;
        if (drawer != null)
        {
            drawer.setCurrentTime(currentTime);
        }
    }

    public void setDrawer(LyricDrawer drawer)
    {
        // The old drawer is detached so its invalidations stop reaching this view.
        if (this.drawer != null)
        {
            this.drawer.detach(this);
        }
        // Settings go in before attach, so setCurrentTime places the lines at once instead of
        // animating; the normal size comes before lineSpacing because an unset spacing is derived
        // from it.
        drawer.setHighlightColor(highlightColor);
        drawer.setNormalColor(normalColor);
        drawer.setNormalTextSize(this.normalTextSize);
        drawer.setHighlightTextSize(this.highlightTextSize);
        drawer.setTimeColor(this.timeColor);
        drawer.setTimeTextSize(this.timeTextSize);
        drawer.setLineSpacing(this.lineSpacing);
        // lineCount doubles as alignment: a positive count pins the active line to the top, while
        // unset keeps it centered.
        drawer.setAlignment(this.lineCount);
        drawer.setScrollable(this.scrollable);
        drawer.setCurrentTime(this.currentTime);
        this.drawer = drawer;
        postInvalidate();
        // Replays the current size as drawer bounds; before layout the size is 0 and nothing
        // happens until the real onSizeChanged.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        drawer.attach(this);
    }

    @Override
    public void computeScroll()
    {
        // The framework calls this while drawing; the drawer advances its scroller here.
        if (drawer != null)
        {
            drawer.updateScroll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (drawer != null)
        {
            drawer.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //计算测量后的大小，如果模式为AT_MOST，那么就调整其高度
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
        {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Height for n lines (6 when lineCount is unset) is n rows at the highlight size plus
            // n + 1 gaps. Example: size 32 and spacing 10 give 6*32 + 7*10 = 262.
            // An unset spacing falls back to the font spacing at the normal size, as the drawer does.
            float spacing = lineSpacing;
            if (spacing < 0)
            {
                Paint paint = new Paint();
                paint.setTextSize(normalTextSize);
                spacing = paint.getFontSpacing();
            }
            int height = (int) ((lineCount > 0 ? lineCount : 6) * highlightTextSize + ((lineCount > 0 ? lineCount : 6) + 1) * spacing);
            // The height is capped by the parent's limit when that is positive; EXACTLY makes
            // super.onMeasure take it as is, and other modes keep the parent's spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight > 0 ? Math.min(height, maxHeight) : height, MeasureSpec.EXACTLY);
        }
        //设置自定义控件的大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Bounds are the area inside the padding; zero sizes are skipped so the drawer never gets
        // empty bounds.
        if (drawer != null && w > 0 && h > 0)
        {
            drawer.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (drawer != null)
        {
            // A non-scrollable drawer returns false, so the default View handling runs instead.
            if (drawer.onTouch(this, event))
            {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

}
