/*
 * Adds nothing to BaseMenu beyond marking menus that are built for a single list item.
 */
package com.prisario.music.activity.base;

import com.prisario.mediaplayer.activity.BaseActivity;

/**
 * Popup menu for one media item of a list.
 */
public abstract class BaseItemMenu extends BaseMenu {
    public BaseItemMenu(BaseActivity activity) {
        super(activity);
    }
}
