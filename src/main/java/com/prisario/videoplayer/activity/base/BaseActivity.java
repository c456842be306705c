/*
 * A shared base activity that registers itself in the application's activity list in onCreate and
 * removes itself in onDestroy, so MyApplication.exitApp can call exit on every live activity. The
 * intent is passed to ActivityHelper both in onCreate and in onNewIntent, and pause and resume are
 * reported to ActivityTracker. The callback methods are empty defaults for subclasses to override.
 * On API 19 and up, setContentView makes the status bar translucent, and setActionBarHeight sizes
 * a placeholder view to fill the space under it.
 */
package com.prisario.videoplayer.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.videoplayer.entity.MediaItem;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.permission.PermissionCallback;

import java.util.List;

import modules.core.app.manager.data.PlayManager;
import modules.core.app.util.ActivityHelper;
import modules.stats.analytics.ActivityTracker;
import video.player.hd.videoplayer.R;

public class BaseActivity extends AppCompatActivity implements PermissionCallback, ActivityCallback {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables referenced from resources resolve through the compat loader.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set in onCreate and null before it, so getDataModel and onDestroy depend on onCreate having
     * run.
     */
    public MyApplication application;

    // Gives the top margin view the status bar height, since the status bar is translucent from API 19 on.
    public void setActionBarHeight(final View view) {
        // Below API 19 setContentView never adds the translucent flag, so no margin is needed
        // there.
        if (Build.VERSION.SDK_INT < 19)
            return;
        View statusBarView = view.findViewById(R.id.action_bar_margin_top);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // A view that has not yet been given layout params falls back to full width; the
            // height is always overwritten next.
            if (params == null)
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.height = ScreenUtil.getStatusBarHeight(this);
            statusBarView.setLayoutParams(params);
        }
    }

    @Override
    public void exit() {
        AndroidUtil.end(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCurrentIndexChanged(int index) {
    }

    @Override
    public void onCurrentVideoChanged(MediaItem item) {
    }

    @Override
    public void onCurrentVideoSelected(MediaItem item) {
    }

    /**
     * Reaches the play manager through the application's data manager, so it only works after
     * onCreate has set application.
     */
    protected PlayManager getDataModel() {
        return application.dataManager.getPlayManager();
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onCurrentVideoListChanged(int index, List list) {
    }

    @Override
    public void onNetworkChanged(boolean isNetworkOpen) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onVideoListItemsAdded(int nothing, List list) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.handleIntent(getIntent());
        LogUtil.log(BaseActivity.this.getClass().getSimpleName(), "onCreate");
        application = (MyApplication) getApplication();
        // Pairs with the removal in onDestroy; while listed, the activity can be closed by
        // MyApplication.exitApp.
        application.activities.add(this);
        new Handler();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so exitApp never reaches an activity that is already
        // being torn down.
        application.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys always adjust STREAM_MUSIC and show the system volume UI; returning
        // true keeps super from handling the key as well. Any other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustSuggestedStreamVolume(
                    (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.STREAM_MUSIC,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // onNewIntent receives the intent when an existing instance is brought back, so routing it
        // here covers the case that onCreate does not see.
        ActivityHelper.handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log(BaseActivity.this.getClass().getSimpleName(), "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Goes straight to the AppCompat delegate instead of super.setContentView, then adds the
        // translucent status flag on API 19 and up.
        getDelegate().setContentView(layoutResID);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Searches the content root, so call this after setContentView has inflated the layout that
     * holds the margin view.
     */
    public void updateActionBarHeight() {
        setActionBarHeight(findViewById(android.R.id.content));
    }
}
