/*
 * Each call to show builds a fresh item list, a ListView backed by the inner MenuAdapter, and a
 * no-title dialog placed by setupWindow. The dialog is registered with ActivityThemeHelper so the
 * activity can close it, and this object's own dismiss listener unregisters it. Clicks go through
 * onItemClick, which drops headers. dialog, anchorView and items are replaced on every show, so
 * they always describe the most recent one.
 */
package com.prisario.music.activity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu: the entries from {@link #createMenuItems()} in a small window next to the anchor
 * view. A click on an entry that is not a header goes to {@link #onMenuItemClick(MenuItem2)},
 * which closes the menu itself (dialog.dismiss()), so it may open a submenu at anchorView first.
 */
public abstract class BaseMenu implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {
    public final BaseActivity activity;
    protected Dialog dialog;
    protected View anchorView;
    /**
     * A copy of the last createMenuItems result; the adapter and the click handler index into it
     * by list position.
     */
    private List<MenuItem2> items = new ArrayList<>();

    public BaseMenu(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A raw list of MenuItem2 entries; a null result is treated as empty.
     */
    protected abstract List createMenuItems();

    protected abstract void onMenuItemClick(MenuItem2 menuItem);

    @SuppressWarnings("unchecked")
    public void show(View anchor) {
        // A finishing activity cannot host a new window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        anchorView = anchor;
        List list = createMenuItems();
        // Copied, so later changes to the returned list do not reach the open menu. The unchecked
        // conversion takes every element to be a MenuItem2.
        items = list == null ? new ArrayList<MenuItem2>() : new ArrayList<MenuItem2>(list);

        ListView listView = new ListView(activity);
        listView.setDivider(null);
        // The transparent selector and the missing divider and scroll bar leave only the window
        // background visible.
        listView.setSelector(android.R.color.transparent);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(new MenuAdapter());
        listView.setOnItemClickListener(this);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(listView);
        // A touch outside closes the menu, which also fires onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            setupWindow(window, anchor);
        }
        // Registered before show, so ActivityThemeHelper.release can close it; onDismiss removes
        // it again.
        ActivityThemeHelper.register(activity, dialog);
        dialog.show();
    }

    /**
     * The colour of the entries' words and icons, readable on the window's background.
     */
    protected int getTextColor() {
        return ColorThemeManager.getInstance().getDefaultTextColor();
    }

    /**
     * Places the window beside the anchor: below its start edge when the anchor is in the left
     * half of the screen, below its end edge otherwise; centred when there is no anchor.
     */
    protected void setupWindow(Window window, View anchor) {
        window.setBackgroundDrawableResource(ColorThemeManager.getInstance().getPopupMenuBackground());
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed width of 220 dp; the height wraps the entries.
        params.width = MediaUtils.dpToPx(activity, 220.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // An anchor without a window token is not attached, so its screen position means nothing
        // and the menu is centred instead.
        if (anchor == null || anchor.getWindowToken() == null) {
            params.gravity = Gravity.CENTER;
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int screenWidth = UiUtil.getScreenWidth(activity);
            // Compares the anchor's centre with the screen centre. Example: on a 1080 px screen,
            // an anchor at x=900 that is 100 wide has its centre at 950, past 540, so the window
            // is right-aligned with x = 1080-900-100 = 80 from the right edge.
            if (location[0] + anchor.getWidth() / 2 < screenWidth / 2) {
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.x = location[0];
            } else {
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.x = Math.max(0, screenWidth - location[0] - anchor.getWidth());
            }
            // The window's top lines up with the anchor's top, shifted up by the status bar height
            // to convert from screen coordinates.
            params.y = Math.max(0, location[1] - UiUtil.getStatusBarHeight(activity));
        }
        window.setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 item = items.get(position);
        // Headers are also disabled in the adapter; this check keeps them from ever reaching
        // onMenuItemClick.
        if (!item.isHeader()) {
            onMenuItemClick(item);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Unregisters on every dismissal, whether it comes from a click handler, an outside touch
        // or release.
        ActivityThemeHelper.remove(activity, (Dialog) dialogInterface);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id doubles as the string resource of the entry's title in getView.
            return items.get(position).getId();
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled rows are not clickable and show no press state.
            return !items.get(position).isHeader();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the previous row's styling, so every property below is set each
            // time.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            MenuItem2 item = items.get(position);
            // 16 dp at the sides and 12 dp at top and bottom; at density 2 that is 32 and 24 px.
            int padding = MediaUtils.dpToPx(activity, 16.0f);
            textView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            int textColor = getTextColor();
            CharSequence title = activity.getString(item.getId());
            if (item.isHeader()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // Headers are smaller, bold and faded, and are never marked selected or given an
                // arrow.
                textView.setAlpha(0.6f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setAlpha(1.0f);
                if (item.isSelected()) {
                    // The current choice takes the theme's accent colour.
                    textColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setTypeface(Typeface.DEFAULT);
                }
                if (item.hasArrow()) {
                    title = title + "  \u203A";
                }
            }
            textView.setText(title);
            textView.setTextColor(textColor);
            // The icon sits at the start edge, with 0 meaning no icon, and is tinted the same
            // colour as the text, the accent colour included.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            textView.setCompoundDrawablePadding(padding * 3 / 4);
            textView.setCompoundDrawableTintList(ColorStateList.valueOf(textColor));
            return textView;
        }
    }
}
