/*
 * Image button that draws its own ripple background and hides by sliding down through
 * translationY. hide moves it down by its height plus its bottom margin, and show moves it back to
 * 0; the visible flag makes repeated calls do nothing, and each call cancels any running animation
 * first. Each colour setter rebuilds the background through updateBackground. attachToRecyclerView
 * installs a scroll listener that either drives hide and show itself or leaves them to a listener
 * the caller supplies.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Round floating button that slides out below its parent's bottom edge when hidden. It is drawn
 * as a white disc with a ring in the normal colour and a ripple, and its icon is tinted with the
 * icon colour. Attached to a RecyclerView it follows the list's scrolling.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * Told when the attached list scrolls down (content moves up) or up.
     */
    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    /**
     * Colour of the ring around the disc, applied by updateBackground.
     */
    private int normalColor = 0xff3f51b5;
    /**
     * Ripple colour; the default is a translucent white.
     */
    private int rippleColor = 0x33ffffff;
    /**
     * Records the target state, not the animation's progress: it flips as soon as hide or show
     * starts.
     */
    private boolean visible = true;
    /**
     * About 4 dp in pixels; scroll steps this small or smaller are ignored, so small jitters do
     * not toggle the button.
     */
    private final int scrollThreshold;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollThreshold = (int) (4 * context.getResources().getDisplayMetrics().density);
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        updateBackground();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        updateBackground();
    }

    public void setIconColor(int color) {
        // The tint applies only to the icon; the background disc keeps its own colours.
        setImageTintList(ColorStateList.valueOf(color));
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        if (!visible) {
            visible = true;
            // Cancelling first stops a running hide, so the two animations do not both drive
            // translationY.
            animate().cancel();
            animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);
        }
    }

    public void hide(boolean animate) {
        if (visible) {
            visible = false;
            // E.g. a 56 px button with a 16 px bottom margin moves down 72 px.
            int distance = getHeight();
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                distance += ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
            animate().cancel();
            if (animate) {
                animate().translationY(distance).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);
            } else {
                // Without animation the offset takes effect at once.
                setTranslationY(distance);
            }
        }
    }

    /**
     * Replaces the list's scroll listener. Every scroll is passed to onScrollListener; without one
     * the button hides when the list scrolls down and shows when it scrolls up. The direction
     * listener, if any, hears each change of direction past a few pixels.
     */
    public void attachToRecyclerView(RecyclerView recyclerView, final ScrollDirectionListener directionListener,
                                     final RecyclerView.OnScrollListener onScrollListener) {
        // The caller's listener gets every callback before the threshold check, so it also sees
        // small scrolls that the button ignores.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(view, dx, dy);
                }
                // E.g. at density 2 the threshold is 8, so a dy of 8 is ignored and a dy of 9
                // counts.
                if (Math.abs(dy) <= scrollThreshold) {
                    return;
                }
                if (dy > 0) {
                    // When the caller supplies onScrollListener, the button's visibility is left
                    // to that listener.
                    if (onScrollListener == null) {
                        hide(true);
                    }
                    // Called on every step beyond the threshold, so repeated steps in one
                    // direction call it repeatedly.
                    if (directionListener != null) {
                        directionListener.onScrollDown();
                    }
                } else {
                    if (onScrollListener == null) {
                        show();
                    }
                    if (directionListener != null) {
                        directionListener.onScrollUp();
                    }
                }
            }
        });
    }

    private void updateBackground() {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        // The fill is always opaque white; only the ring takes normalColor.
        disc.setColor(0xffffffff);
        // The ring is one dp rounded to whole pixels, e.g. density 2.625 gives 3.125, truncated to
        // 3.
        disc.setStroke((int) (getResources().getDisplayMetrics().density + 0.5f), normalColor);
        // With a null mask the ripple is masked by the disc layer, so it stays inside the oval.
        setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), disc, null));
    }
}
