/*
 * Callback a view uses to pass a new Configuration on to whoever registered for it.
 */
package com.lb.library.configuration;

import android.content.res.Configuration;

public interface OnConfigurationChangedListener {
    public void onConfigurationChanged(Configuration newConfig);
}
