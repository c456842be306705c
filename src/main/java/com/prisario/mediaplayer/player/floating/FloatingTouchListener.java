/*
 * Turns touches on the floating player into calls on the VideoFloatingHelper it is built with,
 * casting the owner on each event. A press shows the tip window and records the start point,
 * movement past the slop reports drag deltas, and a release hides the tip and reports a click only
 * if no drag step happened. Raw screen coordinates are used, so deltas stay correct while the
 * window under the finger moves. Every event returns true, so the view keeps the whole gesture.
 */
package com.prisario.mediaplayer.player.floating;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lb.library.LogUtil;

public class FloatingTouchListener implements View.OnTouchListener {
    private FloatingCallback owner;
    private float lastRawX;
    private float lastRawY;
    private float touchSlop;
    private boolean moved;

    public FloatingTouchListener(FloatingCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((VideoFloatingHelper) this.owner).showTip();
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();
                if (this.touchSlop == 0.0F) {
                    ViewConfiguration configuration = ViewConfiguration.get(v.getContext());
                    int disScaledTouchSlop = configuration.getScaledTouchSlop();
                    if (LogUtil.enabled) {
                        Log.e("VideoFloatingSize", "touchSlop:" + disScaledTouchSlop);
                    }
                    // Worked out once, on the first press: the system's scaled slop, but never
                    // less than 5 px.
                    this.touchSlop = (float) Math.max(5, disScaledTouchSlop);
                }
                this.moved = false;
                break;
            case MotionEvent.ACTION_UP:
                ((VideoFloatingHelper) this.owner).hideTip();
                if (!this.moved) {
                    ((VideoFloatingHelper) this.owner).onFloatClick(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                if (Math.abs(rawX - this.lastRawX) >= this.touchSlop || Math.abs(rawY - this.lastRawY) >= this.touchSlop) {
                    int disX = (int) (rawX - this.lastRawX);
                    int disY = (int) (rawY - this.lastRawY);
                    // The anchor moves only when a step is reported, so small moves add up: with a
                    // slop of 8, moves of 3 and then 6 px give one 9 px step.
                    this.lastRawX = rawX;
                    this.lastRawY = rawY;
                    if (!this.moved) {
                        this.moved = true;
                    }
                    ((VideoFloatingHelper) this.owner).onDrag(v, disX, disY);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
