/*
 * A LinearLayout that hands configuration changes to one optional listener once the superclass has
 * processed them. It offers only the constructors that take an AttributeSet, so code that creates
 * it must supply one, as XML inflation does.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConfigurationLinearLayout extends LinearLayout {
    private OnConfigurationChangedListener configurationListener;

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConfigurationListener(OnConfigurationChangedListener listener) {
        configurationListener = listener;
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With no listener set, the view behaves like a plain LinearLayout.
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }
}
