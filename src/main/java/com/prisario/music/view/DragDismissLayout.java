/*
 * A frame layout that passes its touch events to a ViewDragHelper driven by a DragCallback.
 * computeScroll advances any settle animation frame by frame. When settling ends after the
 * callback has marked a dismiss, it clears the mark and posts a DismissRunnable for this layout.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragDismissLayout extends FrameLayout
{
    DragDismissListener listener;
    /**
     * Built in the field initializer, so it already exists when the constructor passes it to
     * ViewDragHelper.create.
     */
    private DragCallback callback = new DragCallback(this, null);
    androidx.customview.widget.ViewDragHelper dragHelper;

    static View getFirstChild(DragDismissLayout view)
    {
        return view.getChildCount() > 0 ? view.getChildAt(0) : null;
    }


    @Override
    public void computeScroll()
    {
        if (dragHelper.continueSettling(true))
        {
            androidx.core.view.ViewCompat.postInvalidateOnAnimation(this);
        } else if (callback.isDismissed())
        {
            // settling finished after a dismiss gesture
            callback.setDismissed(false);
            // Posting runs the dismiss outside of computeScroll, after the current frame.
            post(new DismissRunnable(this));
        }
    }


    public DragDismissLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dragHelper = androidx.customview.widget.ViewDragHelper.create(this, callback);
    }

    public void setOnDismissListener(DragDismissListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL)
        {
            // A new gesture or a cancel clears state the helper kept from the previous gesture.
            dragHelper.cancel();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming to this layout.
        return true;
    }
}
