package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout with a draggable first child. When settling after a dismiss gesture ends, it posts
 * DismissRunnable.
 */
public class DragDismissLayout extends FrameLayout
{
    SeekBarChangeListener listener;
    private DragCallback callback = new DragCallback(this, null);
    b.h.a.l dragHelper;

    /**
     * Returns null when the layout has no children.
     */
    static View getFirstChild(DragDismissLayout view)
    {
        return view.getChildCount() > 0 ? view.getChildAt(0) : null;
    }


    @Override
    public void computeScroll()
    {
        if (dragHelper.k(true))
        {
            b.g.i.d0.R(this);
        } else if (callback.isDismissed())
        {
            // settling finished after a dismiss gesture
            callback.setDismissed(false);
            // The flag is cleared before posting so the dismissal runs once. Posting moves it out
            // of computeScroll.
            post(new DismissRunnable(this));
        }
    }


    public DragDismissLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dragHelper = b.h.a.l.m(this, callback);
    }

    public void setOnDismissListener(SeekBarChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL)
        {
            dragHelper.b();
        }
        return dragHelper.G(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dragHelper.x(event);
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
}
