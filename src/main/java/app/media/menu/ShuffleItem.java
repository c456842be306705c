package app.media.menu;

import app.media3.SettingManager;

class ShuffleItem {
    int id;
    int titleRes;
    boolean selected;

    public ShuffleItem(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
        // The initial state is read from settings by titleRes, not by id.
        this.selected = SettingManager.getInstance().isOptionEnabled(titleRes);
    }
}
