/*
 * A BaseMenu whose constructor accepts only a BaseMediaActivity as its owner.
 */
package com.prisario.music.activity.base;

/**
 * Popup menu opened from a media screen, for a media set or a group of items.
 */
public abstract class BaseMediaMenu extends BaseMenu {
    public BaseMediaMenu(BaseMediaActivity activity) {
        super(activity);
    }
}
