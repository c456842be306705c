/*
 * Base class for the media screens: it redirects launches opened by other apps, applies the colour
 * theme and releases theme state. On create it hands the intent to AdManager.checkExternalIntent.
 * Then, unless a subclass skips it or ActivityLifecycleManager reports enabled, a VIEW or
 * MUSIC_PLAYER launch is re-sent to WelcomeActivity and this activity finishes. Otherwise the
 * status bar is made transparent when needsThemeApply allows it. setListeners applies the current
 * theme once, and theme-change events repeat it. A configuration change or release hands the
 * activity to ActivityThemeHelper.release.
 */
package com.prisario.music.activity.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.music.WelcomeActivity;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;
import app.bus.EventSubscriber;
import app.media3.RingtoneUtils;
import app.media.menu.AlbumArtworkDialog;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import app.overlay.AdManager;

public abstract class BaseMediaActivity extends BaseActivity implements StyleBinder {
    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        // Runs before the relaunch decision, so the intent is checked even when this launch is
        // then redirected.
        AdManager.checkExternalIntent(getIntent());
        // Both conditions must hold for a redirect: the subclass has not opted out, and the
        // lifecycle manager is not enabled.
        if (!shouldSkipLaunch() 
                && !ActivityLifecycleManager.getInstance().isEnabled()) {
            Intent intent = getIntent();
            // Opened by another app: relaunch through the welcome screen
            boolean isExternalPlay = (intent != null
                    && "android.intent.action.VIEW".equals(intent.getAction()))
                    || "android.intent.action.MUSIC_PLAYER".equals(intent.getAction());
            if (isExternalPlay) {
                Intent welcomeIntent = null;
                if (getIntent() != null) {
                    // Copying the incoming intent keeps its action, data and extras, so
                    // WelcomeActivity receives the same request.
                    welcomeIntent = new Intent(getIntent());
                } else {
                    welcomeIntent = new Intent();
                }
                welcomeIntent.setClass(this, WelcomeActivity.class);
                // setFlags replaces every flag copied from the original intent with just NEW_TASK.
                welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(welcomeIntent);
                finish();
                // Returns true after finishing, the same value ActivityAddMusic returns when it
                // has no target set.
                return true;
            }
        }
        if (needsThemeApply()) {
            UiUtil.setTransparentStatusBar(this, false);
        }
        return false;
    }

    /**
     * Hook for subclasses; returning true keeps external VIEW or MUSIC_PLAYER launches in this
     * activity.
     */
    protected boolean shouldSkipLaunch() {
        return false;
    }

    /**
     * Hook for subclasses; the default true makes the status bar transparent during create.
     */
    protected boolean needsThemeApply() {
        return true;
    }

    public void onDialogChanged(BaseFragment baseFragment, boolean showing) {

    }

    @Override
    public void bind(ColorStyle theme, Object key, View view) {
    }

    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        // The status bar is restyled first, then the root view is themed with this activity passed
        // as the StyleBinder.
        UiUtil.setStatusBarStyle(this, false);
        ColorThemeManager.getInstance().applyThemeWithListener(getRootView(), this);
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
    }

    @Override
    protected void setListeners(View rootView) {
        // Applies the current theme once while listeners are set up, so views are styled before
        // any change event arrives.
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to AlbumArtworkDialog.onPickImageResult with the
        // application context.
        AlbumArtworkDialog.onPickImageResult(getApplicationContext(), requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Theme helper state is released on a configuration change as well as in onRelease.
        ActivityThemeHelper.release(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AdManager.checkExternalIntent(intent);
        if (LogUtil.enabled) {
            Log.e(getClass().getSimpleName(), "onNewIntent");
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes RingtoneUtils whenever the activity returns from the stopped state.
        RingtoneUtils.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
