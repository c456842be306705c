/*
 * Slides the overlay's four control groups in and out with animations loaded from resources, and
 * hides the whole overlay once a hide animation has run. Each of the eight animations is loaded on
 * first use and kept in its field for reuse. Only the bottom hide animation has this class as its
 * listener, so the end of that animation calls hideControls(false) on the overlay. While the
 * overlay is locked, showing does nothing and hiding skips the animations and hides at once.
 * VideoOverlayView calls cancelHideAnimations when a touch goes down and clearAnimations when the
 * lock changes.
 */
package com.prisario.music.model.video;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import video.player.hd.videoplayer.R;

public class OverlayAnimator implements Animation.AnimationListener {
    /**
     * Supplies the four group views, the context for loading animations and the lock state; it is
     * fixed by the constructor.
     */
    private VideoOverlayView overlay;
    private Animation bottomHideAnim;
    private Animation bottomShowAnim;
    private Animation leftHideAnim;
    private Animation leftShowAnim;
    private Animation rightHideAnim;
    private Animation rightShowAnim;
    private Animation topHideAnim;
    private Animation topShowAnim;

    public OverlayAnimator(VideoOverlayView overlayView) {
        overlay = overlayView;
    }

    /**
     * Only hide animations that were already loaded are cancelled; a null field has never been
     * started, so there is nothing to stop.
     */
    public void cancelHideAnimations() {
        if (this.leftHideAnim != null)
            leftHideAnim.cancel();
        if (this.topHideAnim != null)
            topHideAnim.cancel();
        if (this.rightHideAnim != null)
            rightHideAnim.cancel();
        if (this.bottomHideAnim != null)
            bottomHideAnim.cancel();
    }

    /**
     * Detaches whatever show or hide animation is currently attached to each group view, so
     * visibility set right after is not overridden by a running animation.
     */
    public void clearAnimations() {
        this.overlay.getLeftView().clearAnimation();
        this.overlay.getTopView().clearAnimation();
        this.overlay.getRightView().clearAnimation();
        this.overlay.getBottomView().clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Finishes a hide by making the overlay GONE without a second animation;
        // startHideAnimations also calls this directly with null when locked.
        this.overlay.hideControls(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void startShowAnimations() {
        // A locked overlay gets no show animation, because setLocked has already hidden the four
        // groups.
        if (overlay.isLocked()) {
            return;
        }
        if (leftShowAnim == null) {
            leftShowAnim = AnimationUtils.loadAnimation(this.overlay.getContext(), R.anim.group_left_show);
        }
        overlay.getLeftView().startAnimation(leftShowAnim);
        if (topShowAnim == null) {
            topShowAnim = AnimationUtils.loadAnimation(this.overlay.getContext(), R.anim.group_top_show);
        }
        overlay.getTopView().startAnimation(topShowAnim);
        if (rightShowAnim == null) {
            rightShowAnim = AnimationUtils.loadAnimation(this.overlay.getContext(), R.anim.group_right_show);
        }
        overlay.getRightView().startAnimation(rightShowAnim);
        if (bottomShowAnim == null) {
            bottomShowAnim = AnimationUtils.loadAnimation(this.overlay.getContext(), R.anim.group_bottom_show);
        }
        overlay.getBottomView().startAnimation(bottomShowAnim);
    }

    public void startHideAnimations() {
        if (overlay.isLocked()) {
            // Locked: skip the animations and take the same path a finished bottom animation
            // would, hiding the overlay immediately.
            onAnimationEnd(null);
            return;
        }
        if (leftHideAnim == null) {
            leftHideAnim = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_left_hide);
        }
        overlay.getLeftView().startAnimation(leftHideAnim);
        if (topHideAnim == null) {
            topHideAnim = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_top_hide);
        }
        overlay.getTopView().startAnimation(topHideAnim);
        if (rightHideAnim == null) {
            rightHideAnim = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_right_hide);
        }
        overlay.getRightView().startAnimation(rightHideAnim);
        if (bottomHideAnim == null) {
            bottomHideAnim = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_bottom_hide);
            // The listener is attached once, when the animation is first loaded, and stays on the
            // cached object; attaching it to the bottom group alone gives one end callback per
            // hide, not four.
            bottomHideAnim.setAnimationListener(this);
        }
        overlay.getBottomView().startAnimation(bottomHideAnim);
    }

}
