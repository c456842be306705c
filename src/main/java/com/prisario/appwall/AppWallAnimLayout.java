/*
 * A ViewFlipper that cross-fades between its children every three seconds while it is attached to
 * a window. A tap opens the gift list screen.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.prisario.appwall.display.GiftActivity;

/**
 * The gift entry of a menu: two faces (child 0 and child 1) that take turns every few seconds
 * while the view is attached. A tap opens the gift list, as AppWallView's does.
 */
public class AppWallAnimLayout extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;

    public AppWallAnimLayout(Context context) {
        this(context, null);
    }

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(createAnimation(0f, 1f));
        setOutAnimation(createAnimation(1f, 0f));
        setOnClickListener(v -> GiftActivity.start(getContext(), 0));
    }

    private static Animation createAnimation(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        // Each fade lasts 400 ms inside the 3000 ms flip interval, so each face rests fully shown
        // for about 2.6 s.
        animation.setDuration(400);
        return animation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A single child has nothing to alternate with, so flipping starts only with two or more
        // children. Children added after attach do not start it.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach keeps the flip timer from running for a view that is no longer on
        // screen.
        stopFlipping();
        super.onDetachedFromWindow();
    }
}
