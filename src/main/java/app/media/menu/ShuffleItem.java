package app.media.menu;

import app.media3.SettingManager;

class ShuffleItem {
    int titleRes;
    int id;
    boolean selected;

    public ShuffleItem(int titleRes, int id) {
        this.titleRes = titleRes;
        this.id = id;
        // The initial state is read from settings by id, not by titleRes.
        this.selected = SettingManager.getInstance().isOptionEnabled(id);
    }
}
