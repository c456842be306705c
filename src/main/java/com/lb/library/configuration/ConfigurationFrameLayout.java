/*
 * Forwards each configuration change this FrameLayout receives to one optional listener, after
 * FrameLayout's own handling runs.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A simple extend of FrameLayout to receive configuration changes.
 */

public class ConfigurationFrameLayout extends FrameLayout {
    /**
     * Holds at most one listener; null means changes get only FrameLayout's handling.
     */
    private OnConfigurationChangedListener configurationListener;

    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setConfigurationListener(OnConfigurationChangedListener listener) {
        configurationListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skipped when no listener was set, so the view works without one.
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }
}
