/*
 * An immutable menu entry that can only be built through the static factories, which fix the title
 * resource, the icon and one of four type constants. Each is/has query tests that single type. An
 * entry is therefore exactly one of header, checked or arrow, or none of them for a plain item.
 */
package com.prisario.music.activity.base;

/**
 * One entry of a {@link BaseMenu}. The title string resource doubles as the entry's id, so
 * menus switch on {@link #getId()}. An entry is a plain item (optionally with an icon), a
 * non-clickable header, a checked item (the current choice) or an item with an arrow that
 * opens a submenu.
 */
public class MenuItem2 {
    /**
     * The type values are package-private and set only by the factories, so no other int ever
     * reaches the type field.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;
    static final int TYPE_CHECKED = 2;
    static final int TYPE_ARROW = 3;

    private final int titleRes;
    private final int iconRes;
    private final int type;

    private MenuItem2(int titleRes, int iconRes, int type) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
    }

    /**
     * A plain entry without an icon; the icon field is 0, which getIconRes reports as no icon.
     */
    public static MenuItem2 create(int titleRes) {
        return new MenuItem2(titleRes, 0, TYPE_ITEM);
    }

    /**
     * The only factory that carries an icon; checked, header and arrow entries always have icon 0.
     */
    public static MenuItem2 createItem(int titleRes, int iconRes) {
        return new MenuItem2(titleRes, iconRes, TYPE_ITEM);
    }

    public static MenuItem2 createChecked(int titleRes) {
        return new MenuItem2(titleRes, 0, TYPE_CHECKED);
    }

    public static MenuItem2 createHeader(int titleRes) {
        return new MenuItem2(titleRes, 0, TYPE_HEADER);
    }

    public static MenuItem2 createArrow(int titleRes) {
        return new MenuItem2(titleRes, 0, TYPE_ARROW);
    }

    /**
     * The title string resource, which identifies the entry.
     */
    public int getId() {
        // Two entries with the same title resource cannot be told apart by a menu switching on
        // this id.
        return titleRes;
    }

    /**
     * 0 when the entry has no icon.
     */
    public int getIconRes() {
        return iconRes;
    }

    public boolean isHeader() {
        return type == TYPE_HEADER;
    }

    /**
     * True for the checked entry, the current choice of a sort or view menu.
     */
    public boolean isSelected() {
        return type == TYPE_CHECKED;
    }

    public boolean hasArrow() {
        return type == TYPE_ARROW;
    }
}
