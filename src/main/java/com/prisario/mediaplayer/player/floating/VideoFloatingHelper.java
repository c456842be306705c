/*
 * Shows the video player in a floating overlay window, plus a full-screen tip window while a
 * finger is down on it. show() builds the FloatPlayerView once, gives one FloatingTouchListener to
 * the view and its R.id.float_move handle, adds the window at its default spot and registers the
 * config receiver; the listener then drives showTip, onDrag, hideTip and onFloatClick. floatParams
 * is the shared window state, changed by drags and by the receiver. Dropping the window with its
 * bottom at the screen's bottom makes hideTip end playback.
 */
package com.prisario.mediaplayer.player.floating;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;

import app.player.bass.SurfaceTarget;

import androidx.core.math.MathUtils;

import video.player.hd.videoplayer.R;

public class VideoFloatingHelper implements FloatingCallback {
    final Context context;
    private VideoFloatingHelper$ConfigChangeReceiver configReceiver;
    final WindowManager windowManager;
    FloatPlayerView floatView;
    final WindowManager.LayoutParams floatParams;
    private FrameLayout tipLayout;
    private TextView tipText;

    /**
     * Shorter side of the screen, read once at construction; it is also the largest width a resize
     * allows.
     */
    private int screenWidth;
    private int minWidth;
    private int defaultWidth;

    /**
     * Last window position, updated by show() and by each move drag; the config receiver puts the
     * window back here.
     */
    int lastX;
    int lastY;

    private final WindowManager tipWindowManager;
    private final WindowManager.LayoutParams tipParams;
    /**
     * True while the last move left the window's bottom at or below the screen height; hideTip
     * then ends playback, and show() clears it.
     */
    private boolean overBottom = false;

    public VideoFloatingHelper() {
        this.context = ActivityLifecycleManager.getInstance().getApplication();
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.floatParams = new WindowManager.LayoutParams();
        this.floatParams.screenOrientation = -1;
        this.floatParams.format = 1;
        this.floatParams.flags = 17105832;
        this.floatParams.gravity = 51;
        this.screenWidth = UiUtil.getShorterSide(this.context);
        // Sizes follow the shorter side: with 1080 px, minWidth is 540, defaultWidth is 648 and
        // the first height is 648 * 9 / 16 = 364 after integer division.
        this.minWidth = (int) ((float) this.screenWidth * 0.5F);
        this.defaultWidth = (int) ((float) this.screenWidth * 0.6F);
        this.lastX = MediaUtils.dpToPx(this.context, 6.0F);
        this.lastY = MediaUtils.dpToPx(this.context, 60.0F);
        this.floatParams.x = MediaUtils.dpToPx(this.context, 6.0F);
        this.floatParams.y = MediaUtils.dpToPx(this.context, 60.0F);
        // 16:9 video window
        this.floatParams.width = this.defaultWidth;
        this.floatParams.height = this.floatParams.width * 9 / 16;
        this.tipWindowManager = (WindowManager) this.context.getSystemService("window");
        this.tipParams = new WindowManager.LayoutParams();
        this.tipParams.screenOrientation = -1;
        this.tipParams.format = 1;
        this.tipParams.flags = 16777752;
        // The tip window covers the display's real size plus 64 dp in landscape or 24 dp in
        // portrait; without a WindowManager it falls back to UiUtil's screen size.
        if (this.tipWindowManager != null) {
            Display display = this.tipWindowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            this.tipParams.width = point.x;
            if (UiUtil.isLandscape(this.context)) {
                this.tipParams.height = point.y + MediaUtils.dpToPx(this.context, 64.0F);
            } else {
                this.tipParams.height = point.y + MediaUtils.dpToPx(this.context, 24.0F);
            }
        } else {
            this.tipParams.width = UiUtil.getScreenWidth(this.context);
            this.tipParams.height = UiUtil.getScreenHeight(this.context);
        }

        // overlay window type depends on the API level
        if (Build.VERSION.SDK_INT < 26) {
            this.floatParams.type = 2002;
            this.tipParams.type = 2002;
        } else {
            this.floatParams.type = 2038;
            this.tipParams.type = 2038;
        }

    }

    /**
     * Unregisters the receiver at most once and removes the window only if it is attached;
     * floatView must exist, so show() has to have run first.
     */
    public void destroy() {
        if (this.configReceiver != null) {
            this.context.unregisterReceiver(this.configReceiver);
            this.configReceiver = null;
        }

        if (this.floatView.getParent() != null) {
            try {
                this.windowManager.removeView(this.floatView);
            } catch (Exception e) {
                LogUtil.logException("VideoFloatingHelper", e);
            }
        }

    }

    public void showTip() {
        if (this.tipLayout == null) {
            // Inflated on the first press and reused for later presses.
            this.tipLayout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_bottom_tips_window, null);
            this.tipText = (TextView) this.tipLayout.findViewById(R.id.tv_main_show_window1);
        }

        try {
            // The size is read again after adding, because the display may have rotated since
            // construction; if the layout is still attached, addView throws and the catch skips
            // the resize too.
            this.tipWindowManager.addView(this.tipLayout, this.tipParams);
            Display display = this.tipWindowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            this.tipParams.width = point.x;
            if (UiUtil.isLandscape(this.context)) {
                this.tipParams.height = point.y + MediaUtils.dpToPx(this.context, 64.0F);
            } else {
                this.tipParams.height = point.y + MediaUtils.dpToPx(this.context, 24.0F);
            }

            this.tipWindowManager.updateViewLayout(this.tipLayout, this.tipParams);
        } catch (Exception e) {
            LogUtil.logException("VideoFloatingHelper", e);
        }

    }

    public void hideTip() {
        try {
            // Called on every release; an error, such as the tip not being attached, is only
            // logged.
            this.tipWindowManager.removeView(this.tipLayout);
        } catch (Exception e) {
            LogUtil.logException("VideoFloatingHelper", e);
        }
        // dropped at the bottom of the screen: close the floating player
        if (overBottom) {
            try {
                this.tipWindowManager.removeView(this.tipLayout);
            } catch (Exception e) {
                LogUtil.logException("VideoFloatingHelper", e);
            }
            AudioController.getInstance().applyState(SurfaceTarget.empty());
            AudioController.getInstance().finishPlayback();
        }
    }

    public void onDrag(View view, int disX, int disY) {
        if (view.getId() == R.id.float_move) {
            // resize handle
            int temp = MathUtils.clamp(this.floatParams.width + disX, this.minWidth, this.screenWidth);
            if (this.floatParams.width != temp) {
                this.floatParams.width = temp;
                this.floatParams.height = this.floatParams.width * 9 / 16;
                this.windowManager.updateViewLayout(this.floatView, this.floatParams);
                if (this.defaultWidth != 0) {
                    // Controls scale with width relative to defaultWidth, limited to 0.7–1.3: with
                    // defaultWidth 648, a width of 540 gives about 0.83 and a width of 1080 gives
                    // 1.3.
                    float scale = MathUtils.clamp((float) this.floatParams.width / (float) (this.defaultWidth * 1), 0.7F, 1.3F);
                    this.floatView.scaleControls(scale);
                }
            }
        } else {
            this.floatParams.x += disX;
            this.floatParams.y += disY;
            // Left, right and top are clamped against the current screen width; the bottom is not,
            // so the window can be dragged down until overBottom is set.
            if (this.floatParams.x <= 0) {
                this.floatParams.x = 0;
            }

            if (this.floatParams.x + this.floatParams.width >= UiUtil.getScreenWidth(this.context)) {
                this.floatParams.x = UiUtil.getScreenWidth(this.context) - this.floatParams.width;
            }

            if (this.floatParams.y <= 0) {
                this.floatParams.y = 0;
            }
            // With a screen height of 2340, y 2000 and height 364, 2000 + 364 ≥ 2340, so
            // overBottom is set and the tip turns red.
            overBottom = this.floatParams.y + this.floatParams.height >= UiUtil.getScreenHeight(this.context);
            if (overBottom && this.tipLayout != null) {
                this.tipText.setBackgroundResource(R.drawable.shape_float_gradient_red);
            } else {
                this.tipText.setBackgroundResource(R.drawable.shape_float_gradient);
            }
            // Saved so that a configuration change can restore this spot.
            this.lastX = this.floatParams.x;
            this.lastY = this.floatParams.y;
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
        }

    }

    public void show() {
        overBottom = false;
        if (this.floatView == null) {
            this.floatView = new FloatPlayerView(this.context);
            FloatingTouchListener floatingTouchListener = new FloatingTouchListener(this);
            this.floatView.findViewById(R.id.float_move).setOnTouchListener(floatingTouchListener);
            this.floatView.setOnTouchListener(floatingTouchListener);
        }

        // Attaches only when the window is not already shown; each new attach resets the position
        // and lastX/lastY to 6 dp and 60 dp, so a reopened window starts at the default spot.
        if (this.floatView.getParent() == null) {
            AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType2(null));
            try {
                this.windowManager.addView(this.floatView, this.floatParams);
                this.floatParams.x = MediaUtils.dpToPx(this.context, 6.0F);
                this.floatParams.y = MediaUtils.dpToPx(this.context, 60.0F);
                this.lastX = this.floatParams.x;
                this.lastY = this.floatParams.y;
                this.windowManager.updateViewLayout(this.floatView, this.floatParams);
            } catch (Exception e) {
                LogUtil.logException("VideoFloatingHelper", e);
            }
        }
        if (tipText != null) {
            // Clears a red background left over from an earlier drag to the bottom.
            tipText.setBackgroundResource(R.drawable.shape_float_gradient);
        }
        // Registered once; destroy() unregisters the receiver held in this field.
        if (this.configReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
            this.configReceiver = new VideoFloatingHelper$ConfigChangeReceiver(this);
            this.context.registerReceiver(this.configReceiver, intentFilter);
        }
    }

    public void onFloatClick(View view) {
        // Taps on the resize handle do not toggle the controller.
        if (view.getId() != R.id.float_move) {
            this.floatView.toggleController();
        }
    }

    public void setFocusable(boolean focusable) {
        // Switches floatParams between two fixed flag sets; the window must already have been
        // added by show(), since updateViewLayout works only on an added view.
        if (focusable) {
            this.floatParams.flags = 17105832;
        } else {
            this.floatParams.flags = 17105704;
        }
        this.windowManager.updateViewLayout(this.floatView, this.floatParams);
    }
}
