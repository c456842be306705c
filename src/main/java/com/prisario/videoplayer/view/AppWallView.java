/*
 * A clickable gift icon with a count badge, inflated from a layout into this RelativeLayout. A
 * click opens the app wall through AppWallManager. While attached to a window, the view listens to
 * AppWallManager for count changes and to SkinManager and ColorManager for theme changes, and it
 * unregisters from all three on detach. The icon tint follows night mode and the light or dark
 * skin. A scale animation plays each time the view's visibility changes to VISIBLE.
 */
package com.prisario.videoplayer.view;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.listener.AppWallCountListener;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.view.skin.SkinChangeListener;

import base.lib.theme.skin.ColorManager;
import base.lib.theme.skin.NightModeListener;
import base.lib.theme.skin.SkinManager;
import video.player.hd.videoplayer.R;

/**
 * 带数量的应用金果控件
 */
public class AppWallView extends RelativeLayout implements View.OnClickListener, AppWallCountListener, SkinChangeListener, NightModeListener {

    private final AppWallCountView countView;
    private ImageView giftImage;
    /**
     * Starts as GONE, so the first change to VISIBLE counts as a change and plays the animation.
     */
    private int currentVisibility = View.GONE;
    private final Animation scaleAnimation;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating attaches the layout's children to this view, so the findViewById calls below
        // can only follow this line.
        inflate(context, R.layout.layout_main_gift, this);

        countView = (AppWallCountView) findViewById(R.id.main_gift_count);
        giftImage = (ImageView) findViewById(R.id.main_gift_image);

        setOnClickListener(this);
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);

        // Tinting in the constructor gives the icon the right color before the view is ever
        // attached.
        updateColorFilter();
    }

    @Override
    public void updateCount() {
        // The gift count becomes the badge text, so a count of 10 or more is drawn in the badge's
        // smaller multi-character size.
        countView.setText(String.valueOf(AppWallManager.getInstance().getGiftCount()));
    }

    public void updateColorFilter() {
        // LightingColorFilter multiplies each pixel by the first color and then adds the second. A
        // white multiplier keeps the icon's colors, and the add of 1 only touches the lowest blue
        // bit.
        if (MyApplication.settings.isNightMode()) {
            giftImage.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
        } else {
            // On a light skin, the black multiplier zeroes the red, green and blue channels,
            // leaving the icon black except for the add of 1. On a dark skin, the icon keeps its
            // colors.
            giftImage.setColorFilter(new LightingColorFilter(SkinManager.getInstance().isLightTheme() ? 0xFF000000 : 0xFFFFFFFF, 1));
        }
    }

    @Override
    public void onSkinChanged(boolean nightMode) {
        updateColorFilter();
    }

    @Override
    public void onSkinIndexChanged(int skinIndex) {
        // A skin index change is handled as a skin change. The false flag has no effect, because
        // onSkinChanged ignores its argument.
        onSkinChanged(false);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is refreshed before listening starts, so changes made while the view was
        // detached are still shown.
        updateCount();
        AppWallManager.getInstance().addCountListener(this);
        updateColorFilter();
        SkinManager.getInstance().addSkinChangeListener((SkinChangeListener) this);

        ColorManager colorManager = ColorManager.getInstance();
        // ColorManager's list is modified directly here, and this check stops repeated attaches
        // from adding this view more than once.
        if (!colorManager.listeners.contains(this)) {
            colorManager.listeners.add(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every registration made in onAttachedToWindow is undone here, so the managers stop
        // referring to the detached view.
        AppWallManager.getInstance().removeCountListener(this);
        SkinManager.getInstance().removeSkinChangeListener((SkinChangeListener) this);
        ColorManager.getInstance().listeners.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().showAppWall(getContext());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged can report the same value again, for example when an ancestor
        // changes. Tracking the last value keeps the animation from restarting on repeats.
        if (currentVisibility != visibility) {
            currentVisibility = visibility;
            if (currentVisibility == VISIBLE) {
                startAnimation(scaleAnimation);
            }
        }
    }
}
