/*
 * Adds player callbacks to the base activity. Each instance registers with the shared
 * ListenerRegistry in onCreate and unregisters in onDestroy, so it only hears player events while
 * it exists. The callback methods are empty defaults for subclasses.
 */
package com.prisario.videoplayer.activity.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import modules.core.app.manager.ListenerRegistry;

import com.prisario.videoplayer.entity.MediaItem;
import com.lb.library.AndroidUtil;

public class BaseVideoActivity extends BaseActivity implements PlayerCallback {

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void exit() {
        AndroidUtil.end(this);
    }

    @Override
    public void onCurrentVideoChanged(MediaItem item) {
    }

    @Override
    public void onStateReset() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base class has already set application and listed this
        // activity before any player event can arrive.
        ListenerRegistry.getInstance().addListener((PlayerCallback) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the registry would keep referring to a destroyed activity.
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
