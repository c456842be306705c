package com.prisario.music.view.recycle;

import android.content.Context;

public class ConfigurableDividerBuilder extends DividerBuilder {
    DividerConfig config;

    public ConfigurableDividerBuilder(Context context) {
        super(context);
        this.config = new DefaultDividerConfig(this);
    }

    /**
     * Each call makes a new DividerItemDecoration from this builder's current settings.
     */
    public DividerItemDecoration build() {
        return new DividerItemDecoration(this);
    }
}
