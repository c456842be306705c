package com.prisario.music.view.recycle;

import android.content.Context;

public class ConfigurableDividerBuilder extends DividerBuilder {
    DividerConfig config;

    public ConfigurableDividerBuilder(Context context) {
        super(context);
        this.config = new DefaultDividerConfig(this);
    }

    /**
     * Each call makes a new DividerDecoration from this builder's current settings.
     */
    public DividerDecoration build() {
        return new DividerDecoration(this);
    }
}
